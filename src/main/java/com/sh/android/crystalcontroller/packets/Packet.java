/*
 * Frames and parses the packets exchanged with the device. Each frame is the text "SHS", a
 * four-byte JSON length, a four-byte payload length, the UTF-8 JSON, and then the raw payload.
 * Subclasses supply encodeArgs for sending, and decodeArgs plus respond for receiving. decode
 * reads one frame, looks its command code up in StaticPacketFiles.PACKET_FACTORY, copies the
 * header fields into the packet found, and passes the body to that packet's decodeArgs.
 */
package com.sh.android.crystalcontroller.packets;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.packets.bean.BasePacketBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class Packet {
	/**
	 * Written at the start of every frame; decode reads these three bytes but does not compare
	 * them.
	 */
	protected static final String TITLE = "SHS";
	/**
	 * Shared empty array used as the default payload, so payload is never null unless a subclass
	 * sets it.
	 */
	protected static final byte[] NULL_BUF = new byte[0];
	protected byte[] payload;
	protected String from;
	protected String to;
	/**
	 * ret and msg are filled only on the receiving side, from the parsed header bean.
	 */
	protected Integer ret;
	protected String msg;

	
	public Packet() {
		this(NULL_BUF);
	}

	public Packet(byte[] payload) {
		this.payload = payload;
	}

	public void encode(OutputStream os) throws IOException {
		// Locking on the stream keeps the bytes of two packets written from different threads from
		// interleaving.
		synchronized (os) {
			os.write(TITLE.getBytes("utf-8"));

			// The base encodeArgs returns "", which gives a JSON length of 0; decode returns null
			// for such a frame.
			String json = this.encodeArgs();
			byte[] buf = json.getBytes("utf-8");
			int helper = buf.length;
			// StaticPacketFiles splits the length into four bytes; decode joins them back with
			// getCount from buf[3] to buf[6].
			int h0 = StaticPacketFiles.int0(helper);
			int h1 = StaticPacketFiles.int1(helper);
			int h2 = StaticPacketFiles.int2(helper);
			int h3 = StaticPacketFiles.int3(helper);
			os.write(h0);
			os.write(h1);
			os.write(h2);
			os.write(h3);

			// The payload length is written even when it is 0, so every header is 11 bytes: 3 for
			// the title, 4 for the JSON length and 4 for the payload length.
			int helper2 = payload.length;
			int h02 = StaticPacketFiles.int0(helper2);
			int h12 = StaticPacketFiles.int1(helper2);
			int h22 = StaticPacketFiles.int2(helper2);
			int h32 = StaticPacketFiles.int3(helper2);
			os.write(h02);
			os.write(h12);
			os.write(h22);
			os.write(h32);

			

			Log.e("tag", "发送的命令：SHS" + h0 + h1 + h2 + h3 + h02 + h12 + h22 + h32
					+ json
					+ (payload.length == 0 ? "" : (payload.length + "个语音字节")));
			if (null != json && !"".equals(json)) {
				os.write(buf);
			}
			if (payload.length > 0) {
				os.write(payload);
			}
			os.flush();
		}
	}

	public static final Packet decode(InputStream is) throws IOException {
		if (is == null) {
			throw new NullPointerException("InputStream can not be null");
		}

		// Room for the full 11-byte header: title, JSON length and payload length.
		byte[] buf = new byte[11];
		int b = 0;
		boolean longheader = false;
		while (true) {
			int helper = (int) is.read();
			Log.e("b", b + "<-->" + helper);
			if (-1 == helper) {
				break;
			}
			// The loop stops once the 11th byte (index 10) is stored. If the stream ends first,
			// longheader stays false, and the IOException reports how many bytes arrived.
			if (b == 10) {
				buf[b] = (byte) helper;
				longheader = true;
				break;
			}
			buf[b++] = (byte) helper;
		}
		if (longheader == false) {
			throw new IOException(
					"header too long or reset by peer, length=" + b);
		}

		// get real json length
		int length = StaticPacketFiles.getCount(buf[3], buf[4], buf[5], buf[6]);
		// get real voice length
		int length1 = StaticPacketFiles.getCount(buf[7], buf[8], buf[9],
				buf[10]);
		Log.e("tag", "json命令的长度：" + length + ";bin命令长度：" + length1);
		// Decoding stops here and returns null; payload bytes counted in the header are not read.
		if (0 == length) {
			return null;
		}
		// read json
		byte[] buf2 = readFully(is, length);
		Log.i("tag", "result:" + buf2.length);

		// read voice bytes
		byte[] buf3 = NULL_BUF;
		// With a payload length of 0, the shared empty array is kept, so payload.length checks
		// still work.
		if (length1 > 0) {
			buf3 = readFully(is, length1);
		}

		String json = new String(buf2, 0, buf2.length);

		Log.e("tag", "命令的文本：" + json);
		BasePacketBean bean = JSON.parseObject(json, BasePacketBean.class);
		// An unknown command code gives null, which the else branch handles.
		Packet packet = StaticPacketFiles.PACKET_FACTORY.get(bean.getCmd());
		if (null != packet) {
			packet.from = bean.getFrom();
			packet.to = bean.getTo();
			packet.ret = bean.getRet();
			packet.msg = bean.getMsg();
			try {
				// Only IllegalStateException is turned into a null result; other exceptions from a
				// subclass's decodeArgs leave this method.
				packet.decodeArgs(bean.getBody());
			} catch (IllegalStateException e) {
				e.printStackTrace();
				Log.e("tag", "json参数解析失败，不处理此命令");
				return null;
			}
			// The payload is set after decodeArgs, so decodeArgs cannot see it.
			packet.payload = buf3;
		} else {
			packet = null;
			Log.e("tag", bean.getCmd() + ",命令不存在，不处理此命令...");
		}
		return packet;
	}

	/**
	 * The default reply is null; every subclass here ends its own respond by returning this value.
	 */
	public Packet respond(Context context) {
		return null;
	}

	private static byte[] readFully(InputStream is, int length)
			throws IOException {
		if (length < 0) {
			throw new IOException("invalid length=" + length);
		}
		// Example: a length of 20000 gives an 8192-byte chunk, and reads of up to 8192, 8192 and
		// 3616 bytes fill it, with more reads if the stream returns fewer bytes per call.
		int chunkSize = Math.min(length, 8192);
		ByteArrayOutputStream bos = new ByteArrayOutputStream(chunkSize);
		byte[] chunk = new byte[chunkSize];
		int remaining = length;
		while (remaining > 0) {
			// InputStream.read may return fewer bytes than asked for, so the loop keeps count
			// until all length bytes are in.
			int n = is.read(chunk, 0, Math.min(remaining, chunk.length));
			if (n == -1) {
				throw new IOException("reset by peer, expected=" + length
						+ ", read=" + (length - remaining));
			}
			bos.write(chunk, 0, n);
			remaining -= n;
		}
		return bos.toByteArray();
	}

	/**
	 * The default gives no JSON, so a subclass that sends must override this.
	 */
	protected String encodeArgs() {
		return "";
	}

	/**
	 * The default ignores the body; receiving subclasses override it to parse their bean.
	 */
	protected void decodeArgs(Object args) {
	}
}
