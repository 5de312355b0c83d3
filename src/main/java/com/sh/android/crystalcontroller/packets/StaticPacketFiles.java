/*
 * Holds a static registry from incoming command strings to Packet instances, filled once when the
 * class loads. It also provides helpers that split an int into its four bytes and join four bytes
 * back into an int. int0 to int3 take bytes from least to most significant, and getCount takes
 * them in that same order, so getCount(int0(x), int1(x), int2(x), int3(x)) returns x.
 */
package com.sh.android.crystalcontroller.packets;

import java.util.Map;
import java.util.TreeMap;

/**
 * <p><strong>一个自动管理包载类。</strong></p>
 * <p>如果要扩充命令包载类，只需要从Packet类继承一个实体包载类，然后在PACKET_FACTORY里添加一条记录即可完成。</p>
 * <ul>
 * <li>包载实体类的命令CMD（Command）必须唯一，否则会收到错误的包载数据。</li>
 * </ul>
 *
 */
public class StaticPacketFiles {
    public final static String VERSION = "1.0.1";

    /**
     * 包载工厂
     */
    public final static Map<String, Packet> PACKET_FACTORY = new TreeMap<String, Packet>();

    static {
        // Each command maps to the single instance created here. Putting the same key a second
        // time replaces the earlier entry without any error.
        StaticPacketFiles.PACKET_FACTORY.put(SetWifiResultPacket.CMD, new SetWifiResultPacket());
        StaticPacketFiles.PACKET_FACTORY.put("CON", new ConnectPacket());
        StaticPacketFiles.PACKET_FACTORY.put("RTE", new HttpRespondTest());
        StaticPacketFiles.PACKET_FACTORY.put("RWB", new DisconnectWifiRespond());
        StaticPacketFiles.PACKET_FACTORY.put("RAR", new AddRemoteObjectRespondPacket());
        StaticPacketFiles.PACKET_FACTORY.put("RKSC", new RemoteByParameterRespondPacket());
        StaticPacketFiles.PACKET_FACTORY.put(RemoteClassChangePacket.CMD,new RemoteClassChangePacket());
        StaticPacketFiles.PACKET_FACTORY.put("RDR", new DeleteRemoteObjectRespondPacket());
        StaticPacketFiles.PACKET_FACTORY.put("RAW", new AddTVOrderRespondPack());
        StaticPacketFiles.PACKET_FACTORY.put("RMAT",new CreatNotesRespondPack());
        StaticPacketFiles.PACKET_FACTORY.put(RemoveNotesRespondPack.CMD,new RemoveNotesRespondPack());
        StaticPacketFiles.PACKET_FACTORY.put("MMC",new RemoteAdversariaChangePacket());
        StaticPacketFiles.PACKET_FACTORY.put("MAT",new RemoteAlarmPacket());
        StaticPacketFiles.PACKET_FACTORY.put(StudyRemoteRespondPacket.CMD,new StudyRemoteRespondPacket());

        //PING 包
        StaticPacketFiles.PACKET_FACTORY.put("HB", new PingPacket());

        //连接socket服务器
        StaticPacketFiles.PACKET_FACTORY.put("AUTH_RES", new ConnectSocketRespondPacket());

        //万能客服返回结果
        StaticPacketFiles.PACKET_FACTORY.put(UnknowMessagRespondPacket.CMD, new UnknowMessagRespondPacket());
    }

    public static byte int3(int aInt) {
        return (byte) (aInt >> 24);
    }

    public static byte int2(int aInt) {
        return (byte) (aInt >> 16);
    }

    public static byte int1(int aInt) {
        return (byte) (aInt >> 8);
    }

    public static byte int0(int aInt) {
        return (byte) aInt;
    }

    /**
     * Combines the four bytes little-endian, with aB0 as the lowest byte. For example, bytes 0x10,
     * 0x01, 0, 0 give 16 + (1 << 8) = 272. A top byte of 0xFF makes the result negative, because
     * shifting 255 left by 24 sets the sign bit.
     */
    public static int getCount(
            byte aB0,
            byte aB1,
            byte aB2,
            byte aB3) {
        int len = 0;
        int i = 0;
        int j = 0;
        int k = 0;
        i = changNum(aB0);
        j = changNum(aB1);
        k = changNum(aB2);
        len = i + (j << 8) + (k << 16) + (changNum(aB3) << 24); // algorithmic
        // conversion
        return len;
    }

    /**
     * Returns the byte's unsigned value, from 0 to 255. A byte's remainder by 256 is the byte
     * itself, so negative values get 256 added (for example, -1 becomes 255), and the positive
     * branch never changes anything.
     */
    private static int changNum(byte aB) {
        int sc = 0;
        sc = aB % 256;
        if (aB < 0) {
            if (sc >= -128) {
                sc = sc + 256;
            }
        } else {
            if (sc > 127) {
                sc = sc - 256;
            }
        }
        return sc;
    }
}
