/*
 * Encodes a ConnectPacket and checks the frame: three ASCII bytes SHS, a count in bytes 3 to 6
 * read with getCount, and a UTF-8 JSON body from byte 11 with cmd, from and to. It then decodes
 * the bytes, encodes the result again and expects the same bytes. The second test splits counts
 * into four bytes and reads them back.
 */
package com.sh.android.crystalcontroller.packets;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sh.android.crystalcontroller.packets.bean.Auth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The "SHS" framing: CON is the one packet the app both sends and decodes (over Bluetooth). */
@RunWith(RobolectricTestRunner.class)
public class PacketTest {

	@Test
	public void encodedPacketDecodesBackToTheSameCmdEndsAndBody() throws IOException {
		ByteArrayOutputStream wire = new ByteArrayOutputStream();
		new ConnectPacket(new Auth("1.0.1", "你好"), "u-7", "c-1").encode(wire);
		byte[] bytes = wire.toByteArray();
		assertEquals("SHS", new String(bytes, 0, 3, StandardCharsets.US_ASCII));
		// The count covers only the body: the total length minus the 11 bytes before it.
		assertEquals(bytes.length - 11, StaticPacketFiles.getCount(bytes[3], bytes[4], bytes[5], bytes[6]));
		JSONObject env = JSON.parseObject(new String(bytes, 11, bytes.length - 11, StandardCharsets.UTF_8));
		assertEquals("CON", env.getString("cmd"));
		assertEquals("u-7", env.getString("from"));
		assertEquals("c-1", env.getString("to"));

		Packet got = Packet.decode(new ByteArrayInputStream(bytes));
		assertTrue(got instanceof ConnectPacket);
		assertEquals("u-7", got.from);
		assertEquals("c-1", got.to);
		ByteArrayOutputStream again = new ByteArrayOutputStream();
		got.encode(again);
		// Identical bytes show that decoding keeps the body and both ends exactly.
		assertArrayEquals(bytes, again.toByteArray());
	}

	@Test
	public void countsSplitIntoBytesReadBackWhole() {
		// Zero, a small value, the largest that fits in three bytes, the first that needs the
		// fourth, and one with four distinct bytes, so every byte position must survive the round
		// trip.
		for (int n : new int[] { 0, 272, 0x00FFFFFF, 0x01000000, 0x12345678 }) {
			assertEquals(n, StaticPacketFiles.getCount(StaticPacketFiles.int0(n), StaticPacketFiles.int1(n),
					StaticPacketFiles.int2(n), StaticPacketFiles.int3(n)));
		}
	}
}
