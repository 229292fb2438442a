/*
 * Builds, parses and checks the 11-byte header that goes in front of each packet, and holds
 * little-endian and variable-length number codecs for filling packets. A sender sets flag, calls
 * updateSendId for a new id, then calls makePackHead to store the payload length and XOR checksum
 * and write the header. A receiver calls checkMatch to test flag, length and checksum, and
 * fromBytes to load the fields. The id counter, the last Wi-Fi IP and the last text line are
 * static and shared by every instance.
 */
package com.dh.dvd;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.dh.karaoke.App;

import java.util.Arrays;

import org.jetbrains.annotations.Contract;

public class DVDBase {
    private static final boolean DEBUG = false;

    /**
     * Id counter shared by all instances; only updateSendId changes it, and it does so under the
     * class lock.
     */
    public static short currentId = 0;
    /**
     * Holds the last line built by bytesToText or either waveToText; each call overwrites it.
     */
    public static String bufferCmd = "";
    /**
     * Last IP read by getLocalIp, with the first octet in the low byte as Android returns it;
     * updateIp reuses it when it is nonzero.
     */
    public static int ipAddress = 0;

    public static final int APP_FLAG_UNKNOW = 0x00;
    public static final int AAPP_FLAG_SETUP = 0x01;
    public static final int AAPP_FLAG_LIST = 0x02;
    public static final int AAPP_FLAG_EVENT = 0x03;
    public static final int AAPP_FLAG_FILE = 0x04;
    public static final int AAPP_FLAG_GROUP = 0x05;
    public static final int AAPP_FLAG_ACK = 0x80;

    public static final int SZ_UINT8 = 1;
    public static final int SZ_UINT16 = 2;
    public static final int SZ_UINT32 = 4;
    public static final int SZ_UINT64 = 8;

    /**
     * 1 flag + 2 id + 4 ip + 2 length + 2 checksum = 11 bytes.
     */
    public static final int DATA_BASE_SIZE = SZ_UINT8 + SZ_UINT16 * 3 + SZ_UINT32;

    public byte[] ip = new byte[4];

    public byte flag = 0;
    public short id = 0;
    public short packLen;
    public short packSum;

    private static final String TAG = "DVDBase";

    public DVDBase() {
        // Reads the Wi-Fi IP with App.mThis as the Context, which also sets the shared ipAddress.
        ip = getLocalIp(App.mThis);
        packLen = 0;
        packSum = 0;
    }

    public short updateSendId() {
        synchronized (DVDBase.class) {
            // Pre-increments the shared counter, so the first id is 1; after 32767 the short wraps
            // to -32768, which goes on the wire as 0x8000.
            id = (short) (++currentId & 0xffff);
        }
        return id;
    }

    public synchronized void updateIp() {
        // With no stored IP it asks Wi-Fi again; otherwise it unpacks the stored int low byte
        // first, so 0x0501A8C0 becomes 192.168.1.5.
        if (ipAddress == 0) {
            ip = getLocalIp(App.mThis);
        } else {
            if (ip == null)
                ip = new byte[4];
            ip[0] = (byte) (ipAddress & 0xff);
            ip[1] = (byte) ((ipAddress >> 8) & 0xff);
            ip[2] = (byte) ((ipAddress >> 16) & 0xff);
            ip[3] = (byte) ((ipAddress >> 24) & 0xff);
        }
    }

    public static String bytesToText(byte[] buf) {
        // Frames the bytes as one text line: prefix, byte count in hex, comma, two hex digits per
        // byte, newline; {0x01,0xAB} gives #@:02,01ab followed by a newline.
        String ret = "#@:";
        ret += String.format("%02x,", buf.length);
        for (byte b : buf) {
            ret += String.format("%02x", b);
        }
        ret = ret + "\n";
        bufferCmd = ret;
        return ret;
    }

    public static int StcToMs(int stc) {
        // Integer division counts 90 stc units per millisecond and truncates, so 900 gives 10 and
        // 89 gives 0.
        return stc / 90;
    }

    public static String waveToText(byte[] buf) {
        // Uses the same framing as bytesToText but with the #& prefix.
        String ret = "#&:";
        ret += String.format("%02x,", buf.length);
        for (byte b : buf) {
            ret += String.format("%02x", b);
        }
        ret = ret + "\n";
        bufferCmd = ret;
        return ret;
    }

    public static String waveToText(short[] buf) {
        String ret = "#&:";
        // The count field is in bytes, two per sample.
        ret += String.format("%02x,", buf.length * 2);
        for (short c : buf) {
            // Shifts signed samples to unsigned: -32768 becomes 0000, 0 becomes 8000 and 32767
            // becomes ffff.
            int u = (c + 32768) & 0xffff;
            ret += String.format("%04x", u);
        }
        ret = ret + "\n";
        bufferCmd = ret;
        return ret;
    }

    public static void dumpArray(String name, byte[] array) {
        System.out.printf("%s[%d]={", name, array.length);
        for (byte q : array) {
            System.out.printf("%02x,", q);
        }
        System.out.printf("}\n");
    }

    public static byte[] textToBytes(String text) {
        // Takes a full bytesToText line or only its hex digits and drops everything up to the last
        // comma. An odd trailing character such as the newline is ignored because len rounds down,
        // so "#@:02,01ab" plus a newline gives {0x01,0xAB}.
        if (text.startsWith("#@:"))
            text = text.substring("#@:".length());
        if (text.lastIndexOf(',') > 0) {
            int i = text.lastIndexOf(',');
            text = text.substring(i + 1);
        }
        int len = text.length() / 2;
        byte[] buf = new byte[len];
        for (int i = 0; i < len; ++i) {
            int b = Integer.valueOf(text.substring(i * 2, i * 2 + 2), 16);
            buf[i] = (byte) (b & 0xff);
        }
        return buf;
    }

    public static int getVarLenght() {
        // Holds the byte count of the most recent byteToVar call, so read it right after that
        // call, before another decode overwrites it.
        return varLenght;
    }

    private static int varLenght = 1;

    public static int byteToVar(byte[] buf, int i) {
        int value = 0;
        //get next 7 bits from next byte
        varLenght = 0;
        // Decodes big-endian base-128: each byte adds its low 7 bits, and a set top bit means
        // another byte follows. 0x82, 0x2C gives 2*128+44 = 300 and a length of 2.
        do {
            value <<= 7;
            byte b = buf[varLenght + i];
            value |= (b & 0x7f);
            varLenght++;
        }
        //loop while bit7 of earlier byte is set
        while ((buf[varLenght + i - 1] & 0x80) != 0);
        return value;
    }

    private final static int varToSize = 6;

    public static int varToByte(byte[] buf, int i, int value) {
        byte[] bb = new byte[varToSize];
        int idx = 0;
        int j;
        // Collects 7-bit groups least significant first; value >>= 7 keeps the sign, so a negative
        // value runs on until the six-group cap.
        do {
            bb[idx++] = (byte) (value & 0x7f);
            value >>= 7;
        }
        while (value != 0 && idx < varToSize);
        // Writes the groups in reverse so the most significant comes first, and sets 0x80 on all
        // but the last. 300 gives 0x82, 0x2C and returns 2, which byteToVar reads back.
        for (j = 0; j < idx; ++j) {
            buf[i + j] = bb[idx - j - 1];
            if (j < idx - 1)
                buf[i + j] |= 0x80;
        }
        return idx;
    }

    @Contract(pure = true)
    public static int uint64ToByte(byte[] buf, int i, long value) {
        // Writes eight bytes low byte first and returns the index after them; if they would run
        // past the end, it logs, writes nothing and returns i unchanged.
        if (i + SZ_UINT64 - 1 < buf.length) {
            buf[i++] = (byte) (value & 0xffL);
            buf[i++] = (byte) (value >> 8 & 0xffL);
            buf[i++] = (byte) (value >> 16 & 0xffL);
            buf[i++] = (byte) (value >> 24 & 0xffL);
            buf[i++] = (byte) (value >> 32 & 0xffL);
            buf[i++] = (byte) (value >> 40 & 0xffL);
            buf[i++] = (byte) (value >> 48 & 0xffL);
            buf[i++] = (byte) (value >> 56 & 0xffL);
        } else
            Log.e(TAG, "uint64ToByte() - index :" + i + " + " + SZ_UINT64 + " > len:" + buf.length);
        return i;
    }

    @Contract(pure = true)
    public static long byteToUint64(byte[] buf, int i) {
        long value = 0;
        // Returns 0 without logging when fewer than eight bytes remain.
        if (i + SZ_UINT64 - 1 < buf.length) {
            value = (long) buf[i] & 0xffL | ((long) buf[i + 1] & 0xffL) << 8 | ((long) buf[i + 2] & 0xffL) << 16 | ((long) buf[i + 3] & 0xffL) << 24 |
                    ((long) buf[i + 4] & 0xffL) << 32 | ((long) buf[i + 5] & 0xffL) << 40 | ((long) buf[i + 6] & 0xffL) << 48 | ((long) buf[i + 7] & 0xffL) << 56;
        }
        return value;
    }

    @Contract(pure = true)
    public static int uint32ToByte(byte[] buf, int i, int value) {
        // Uses the same low-byte-first layout and bounds rule as uint64ToByte, with four bytes.
        if (i + SZ_UINT32 - 1 < buf.length) {
            buf[i++] = (byte) (value & 0xff);
            buf[i++] = (byte) ((value >> 8) & 0xff);
            buf[i++] = (byte) ((value >> 16) & 0xff);
            buf[i++] = (byte) ((value >> 24) & 0xff);
        } else {
            Log.e(TAG, "uint32ToByte() - index :" + i + " + 3 > len:" + buf.length);
        }
        return i;
    }

    @Contract(pure = true)
    public static int byteToUint32(byte[] buf, int i) {
        int dd = 0;
        // Bytes 78 56 34 12 give 0x12345678; an index out of range gives 0 and a log entry.
        if (i + SZ_UINT32 - 1 < buf.length) {
            dd = (buf[i] & 0xff) | ((buf[i + 1] & 0xff) << 8) | ((buf[i + 2] & 0xff) << 16) | ((buf[i + 3] & 0xff) << 24);
        } else {
            Log.e(TAG, "byteToUint32() - index :" + i + " + 3 > len:" + buf.length);
        }
        return dd;
    }

    @Contract(pure = true)
    public static int uint16ToByte(byte[] buf, int i, short value) {
        // Returns i + 2 after writing, or i unchanged when the buffer is too short.
        if (i + SZ_UINT16 - 1 < buf.length) {
            buf[i++] = (byte) (value & 0xff);
            buf[i++] = (byte) ((value >> 8) & 0xff);
        } else {
            Log.e(TAG, "uint16ToByte() - index :" + i + "+ 1 > len:" + buf.length);
        }
        return i;
    }

    @Contract(pure = true)
    public static short byteToUint16(byte[] buf, int i) {
        short dd = 0;
        if (i + SZ_UINT16 - 1 < buf.length) {
            // Reads without moving i forward, so callers add 2 themselves; an index out of range
            // gives 0.
            dd = (short) ((buf[i] & 0xff) | ((buf[i + 1] & 0xff) << 8));
        } else {
            Log.e(TAG, "byteToUint16() - index :" + i + "+ 1 > len:" + buf.length);
        }
        return dd;
    }

    // 按小端16位字逐个异或得到的校验和, 奇数长度时最后一个字节单独参与.
    protected short make16bitChecksum(byte[] array, int s, int len) {
        short CRC = 0;

        // Cuts len down to the bytes left after s.
        if (s + len > array.length)
            len = array.length - s;
        // (len + 1) / 2 counts the words plus a last half-word. For {0x01,0x02,0x03} the words are
        // 0x0201 and 0x0003, which give 0x0202; len 0 gives 0.
        for (int i = 0; i < (len + 1) / 2; ++i) {
            short value;
            if (i * 2 + 1 < len) {
                value = (short) ((array[i * 2 + s] & 0xff) | (array[i * 2 + s + 1] << 8 & 0xff00));
                value &= 0xffff;
            } else {
                value = (short) (array[i * 2 + s] & 0xff);
            }
            CRC = (short) (CRC ^ value & 0xffff);
        }
        return CRC;
    }

    void iBox_Test() {
        // Prints to standard error the checksums of this 19-byte sample, first for its full length
        // and then for lengths 19 down to 12.
        byte[] cppp = new byte[]{8, 8, 2, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        int len = cppp.length;
        short cc = make16bitChecksum(cppp, 0, cppp.length - 0);
        System.err.printf("Checksum[%d]=%04x\n", cppp.length, cc);
        for (int i=0; i<8; ++i) {
            short bb = make16bitChecksum(cppp, 0, len - i);
            System.err.printf("Checksum[%d]=%04x\n", len - i, bb);
        }
    }

    /*
    [1B] flag 数据命令标志.
    [2B] uID. 发指令填入累计id, 接收应答填入接收到此ID.
    [4B] uHost 网络IP
    [2B] Len 命令帧和数据帧的数据部分的数量.
    [2B] Sum 16位校验码为本包数据部分计算。
    */

    public byte[] toBytes() {
        int i = 0;
        // Writes flag at 0, id at 1-2, ip at 3-6, length at 7-8 and checksum at 9-10.
        byte[] buf = new byte[DATA_BASE_SIZE];
        buf[0] = flag;
        i = uint16ToByte(buf, i + 1, id);
        buf[i++] = ip[0];
        buf[i++] = ip[1];
        buf[i++] = ip[2];
        buf[i++] = ip[3];
        i = uint16ToByte(buf, i, packLen);
        i = uint16ToByte(buf, i, packSum);
        return buf;
    }

    public final int toBytes(byte[] buf, int i) {
        // Only buf.length is checked, so the caller must leave 11 bytes free from i. Returns the
        // index after the header, or i unchanged if buf holds fewer than 11 bytes.
        if (buf.length >= DATA_BASE_SIZE) {
            buf[i++] = flag;
            i = uint16ToByte(buf, i, id);
            if (ip != null) {
                if (ip.length == 4) {
                    buf[i++] = ip[0];
                    buf[i++] = ip[1];
                    buf[i++] = ip[2];
                    buf[i++] = ip[3];
                } else {
                    System.err.printf("ip.length %d != 4", ip.length);
                    buf[i++] = 0;
                    buf[i++] = 0;
                    buf[i++] = 0;
                    buf[i++] = 0;
                }
            } else {
                System.err.printf("ip is (null)");
                buf[i++] = 0;
                buf[i++] = 0;
                buf[i++] = 0;
                buf[i++] = 0;
            }
            i = uint16ToByte(buf, i, packLen);
            i = uint16ToByte(buf, i, packSum);
        }
        return i;
    }


    public boolean fromBytes(byte[] buf) {
        boolean b = false;
        int i = 0;
        // Reads the header from offset 0 into the fields and overwrites ip in place; with fewer
        // than 11 bytes it returns false and changes no field.
        if (buf.length >= DATA_BASE_SIZE) {
            b = true;

            flag = buf[i++];
            id = byteToUint16(buf, i);
            i += 2;
            ip[0] = buf[i++];
            ip[1] = buf[i++];
            ip[2] = buf[i++];
            ip[3] = buf[i++];
            packLen = byteToUint16(buf, i);
            i += 2;
            packSum = byteToUint16(buf, i);
            i += 2;
        }
        return b;
    }

    public int fromBytes(byte[] buf, int i) {
        // Reads the header from i and returns i + 11; on a short buffer it logs and returns i with
        // the fields unchanged.
        if (buf.length < DATA_BASE_SIZE) {
            Log.e(TAG, "len:" + buf.length + " < DATA_BASE_SIZE");
        } else {
            flag = buf[i++];
            id = byteToUint16(buf, i);
            i += 2;
            ip[0] = buf[i++];
            ip[1] = buf[i++];
            ip[2] = buf[i++];
            ip[3] = buf[i++];
            packLen = byteToUint16(buf, i);
            i += 2;
            packSum = byteToUint16(buf, i);
            i += 2;
        }
        return i;
    }

    public boolean checkMatch(byte[] rev) {
        boolean b = false;
        int i = 0;
        // Rejects null, short buffers and any flag other than this object's; the id is skipped, so
        // any id matches.
        if (rev == null)
            return b;
        if (rev.length < DATA_BASE_SIZE)
            return b;
        if (rev[i++] != flag)
            return b;
        i += 2;
        byte[] packetIp = new byte[]{0, 0, 0, 0};
        packetIp[0] = rev[i++];
        packetIp[1] = rev[i++];
        packetIp[2] = rev[i++];
        packetIp[3] = rev[i++];
        short len = byteToUint16(rev, i);
        i += 2;
        short sum = byteToUint16(rev, i);
        i += 2;
        // Asks Wi-Fi again, which refreshes the shared ipAddress and may turn Wi-Fi on.
        byte[] localIp = getLocalIp(App.mThis);
        if (packetIp[0] == 0 && packetIp[1] == 0 && packetIp[2] == 0 && packetIp[3] == 0) {
        }

        if (localIp[0] == packetIp[0] && localIp[1] == packetIp[1]
                && localIp[2] == packetIp[2] && localIp[3] != packetIp[3]) {
        }

        // Rejects a payload length below 1; lengths of 0x8000 and up read as negative shorts, so
        // they are rejected too.
        if (len < 1) {
            Log.e(TAG, "长度错误!" + len);
            return false;
        }
        // The checksum covers len bytes starting right after the header at offset 11, cut off at
        // the end of the buffer.
        short rsum = make16bitChecksum(rev, i, len);
        if (sum != rsum) {
            Log.e(TAG, "校验码错误!" + String.format("%04x-%04x", sum, rsum));
            dumpArray("Array", rev);
            return false;
        }
        return true;
    }

    public void makePackHead(byte[] buf, int pos, int head, int len) {
        // Length and checksum must be set before toBytes, which copies the fields. checkMatch sums
        // from offset 11, so a packet with the header at pos passes it only if head is pos + 11.
        packLen = (short) (len & 0xffff);
        packSum = make16bitChecksum(buf, head, len);
        toBytes(buf, pos);
    }

    public byte[] getLocalIp(Context ctx) {
        byte[] ipByte = new byte[4];
        if (ctx != null) {
            // Turns Wi-Fi on if it is off, then reads the connection info.
            WifiManager wifiManager = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            boolean wifiEnabled = wifiManager.isWifiEnabled();
            if (!wifiEnabled) {
                wifiManager.setWifiEnabled(true);
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            //手机当前WiFi的IP地址
            ipAddress = wifiInfo.getIpAddress();
        } else {
            ipAddress = 0;
        }
        // Android puts the first octet in the low byte, so that byte goes to index 0.
        ipByte[0] = (byte) (ipAddress & 0xff);
        ipByte[1] = (byte) ((ipAddress >> 8) & 0xff);
        ipByte[2] = (byte) ((ipAddress >> 16) & 0xff);
        ipByte[3] = (byte) ((ipAddress >> 24) & 0xff);
        return ipByte;
    }

    public void dumpIpAddr(byte[] ip) {
    }

    public static String dumpArray(byte[] aa) {
        // Returns a hex dump string instead of printing it; null gives a fixed message.
        String ret = "";
        if (aa == null) {
            ret = "array is (null)";
        } else {
            ret += "array[" + aa.length + "]={";
            for (int i = 0; i < aa.length; i++) {
                ret += String.format("%02x,", aa[i]);
            }
            ret += "}";
        }
        return ret;
    }

    public static String dumpText(byte[] aa) {
        StringBuilder ret = new StringBuilder("");
        if (aa == null) {
            ret = new StringBuilder("(null)");
        } else {
            ret.append("array[" + aa.length + "]={");
            for (int i = 0; i < aa.length; i++) {
                // Each byte is cast to char with sign extension, so bytes from 0x80 up become
                // chars from U+FF80 up.
                ret.append(String.format("%c,", (char) aa[i]));
            }
            ret.append("}");
        }
        return ret.toString();
    }

    @Override
    public String toString() {
        return "DVDBase{" +
                "flag=" + flag +
                ",id=" + id +
                ",ip=" + Arrays.toString(ip) +
                ",Len=" + packLen +
                ",Sum=" + String.format("%04x", packSum) +
                "}";
    }
}
