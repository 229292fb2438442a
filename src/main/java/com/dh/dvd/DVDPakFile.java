/*
 * Encodes and decodes file-transfer packets: the DVDBase header, then fileSize, fileSum, filePos
 * and blockSize as 32-bit fields, a 16-bit blockSum, and an optional payload. fromBytes accepts a
 * packet only when the payload's XOR checksum matches blockSum, and it counts the results in
 * static totals shared by all instances. DVDMakeFile clones received packets and rewrites their
 * fields to build its replies.
 */
package com.dh.dvd;

import android.util.Log;

import java.util.Locale;

/**
 * 文件内容数据包格式
 */
public class DVDPakFile extends DVDBase {
    private static final String TAG = "DVDPakFile";
    private static final boolean DEBUG = true;

    /**
     * Covers only the fixed part, 18 bytes after the base header; the payload follows it.
     */
    private static final int DATA_FILE_SIZE = DATA_BASE_SIZE + 4 + 4 + 4 + 4 + 2;

    public int fileSize;
    public int fileSum; // 为整个文件的校验码
    public int filePos;
    public int blockSize;
    public short blockSum;
    public byte[] data;

    public DVDPakFile() {
        flag = AAPP_FLAG_FILE;
    }

    @Override
    public byte[] toBytes() {
        int pos = 0;
        int data_size = 0;

        // The payload length comes from data.length, not from the blockSize field, so the two can
        // differ in packets that are sent.
        if (this.data != null) {
            data_size = this.data.length;
        }

        byte[] data = new byte[DATA_FILE_SIZE + data_size];

        pos = this.toBytes(data, pos);
        pos = uint32ToByte(data, pos, this.fileSize);
        pos = uint32ToByte(data, pos, this.fileSum);
        pos = uint32ToByte(data, pos, this.filePos);
        pos = uint32ToByte(data, pos, this.blockSize);
        pos = uint16ToByte(data, pos, this.blockSum);

        if (this.data != null) {
            System.arraycopy(this.data, 0, data, pos, this.data.length);
            pos += this.data.length;
        }
        if (pos != (DATA_FILE_SIZE + data_size)) {
            throw new AssertionError();
        }
        makePackHead(data, 0, DATA_BASE_SIZE, pos - DATA_BASE_SIZE);
        return data;
    }

    @Override
    public boolean fromBytes(byte[] data) {
        int pos = 0;

        if (data.length < DATA_FILE_SIZE) {
            Log.e(TAG, "blockSize:" + data.length + " < " + DATA_FILE_SIZE);
            return false;
        }

        if (data[0] != AAPP_FLAG_FILE) {
            Log.e(TAG, "flag error:" + data[0]);
            return false;
        }

        pos = this.fromBytes(data, pos);
        this.fileSize = byteToUint32(data, pos);
        pos += 4;

        this.fileSum = byteToUint32(data, pos);
        pos += 4;

        this.filePos = byteToUint32(data, pos);
        pos += 4;

        this.blockSize = byteToUint32(data, pos);
        pos += 4;

        this.blockSum = byteToUint16(data, pos);
        pos += 2;

        // A blockSize larger than the bytes left is cut down to what remains, so a truncated
        // packet still parses but must pass the checksum on the shorter payload. With a blockSize
        // of zero or less, data is null and the checksum is 0, so blockSum must be 0.
        if (this.blockSize > 0) {
            if ((data.length - pos) < this.blockSize) {
                blockSize = data.length - pos;
            }
            this.data = new byte[this.blockSize];
            System.arraycopy(data, pos, this.data, 0, this.blockSize);
        } else {
            this.data = null;
        }

        short crc_16 = makeBlockChecksum();
        // Both sides are masked to 16 bits so that the comparison is between unsigned values.
        if ((crc_16 & 0xffff) != (blockSum & 0xffff)) {
            ++m_error_total;
            Log.e(TAG, "效验失败[" + blockSize + "]！["+m_error_total + "/"+m_success_total+"],"
                    + String.format(Locale.ENGLISH,"crc:%04x,sum:%04x",crc_16&0xffff,blockSum&0xffff));
            return false;
        } else {
            ++m_success_total;
            return true;
        }

    }

    /**
     * Static and unsynchronized; these count every parse made by any instance.
     */
    public static int m_error_total = 0, m_success_total = 0;

    /**
     * XORs the payload as little-endian 16-bit words, with an odd last byte standing alone; a null
     * or empty payload gives 0. Example: bytes 01 02 03 give 0x0201 ^ 0x0003 = 0x0202.
     */
    public short makeBlockChecksum() {
        short sum = 0;
        short unit = 2;
        int len = data == null ? 0 : data.length;
        int len_unit = (len + unit - 1) / unit;

        for (int i = 0; i < len_unit; ++i) {
            short val = 0;
            if ((i * unit + 1) < len) {
                val = (short) (data[i * unit] & 0xff);
                // The shift happens before the mask, so only the second byte's 8 bits land in the
                // high half.
                val |= data[i * unit + 1] << 8 & 0xff00;
                val &= 0xffff;
            } else {
                val = (short) (data[i * unit] & 0xff);
            }
            sum ^= val;
        }
        return sum;
    }

    @Override
    protected DVDPakFile clone() throws CloneNotSupportedException {
        DVDPakFile ret = new DVDPakFile();
        ret.flag = flag;
        ret.id = id;
        ret.ip[0] = ip[0];
        ret.ip[1] = ip[1];
        ret.ip[2] = ip[2];
        ret.ip[3] = ip[3];

        ret.fileSize = fileSize;
        ret.fileSum = fileSum;
        ret.filePos = filePos;
        ret.blockSize = blockSize;
        ret.blockSum = blockSum;

        ret.data = data.clone();
        return ret;
    }

    @Override
    public String toString() {
        return "DVDPakFile{" + "file{" + "Size=" + fileSize + ",Sum="
                + String.format("%x", fileSum) + ",Pos=" + filePos + "},"
                + "block{" + "Size=" + blockSize + ",Sum="
                + String.format("%x", blockSum) + ",Data="
                + ArrayToString(data) + "}}";
    }

    /**
     * Formats each byte as two unsigned hex digits followed by a comma, so {0x0a, -1} becomes
     * "0a,ff,".
     */
    public static String ArrayToString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        // 无数据的包(如控制包)没有数据区
        if (data == null) {
            return sb.toString();
        }
        for (int i = 0; i < data.length; ++i) {
            sb.append(String.format("%02x,", data[i]));
        }
        return sb.toString();
    }
}
