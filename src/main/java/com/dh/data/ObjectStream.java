/*
 * Reads and writes binary values on file streams, least significant byte first. Each read method
 * fills a fixed-size buffer with one read call and builds the value from it. Each write method
 * splits the value into bytes and writes them in one call. An IOException is printed and then
 * swallowed, so a failed read returns 0 and the caller gets no error.
 */
package com.dh.data;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ObjectStream {
    //////////数据解释/读取程序/////////
    //取出数据
    public static byte readByte(FileInputStream fs) {
        // At the end of the stream read stores nothing, so the zeroed buffer makes the result 0.
        byte[] buf = new byte[1];
        byte ret = 0;
        try {
            fs.read(buf);
            ret = buf[0];
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static void writeByte(FileOutputStream fs, byte vi) {
        byte[] buf = new byte[1];
        buf[0] = vi;
        try {
            fs.write(buf);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    //取出数据
    public static short readShort(FileInputStream fs) {
        byte[] buf = new byte[2];
        short r_data = 0;
        try {
            fs.read(buf);
            // Bytes 0x34, 0x12 give 0x1234. The & 0xFF mask stops a negative low byte from
            // sign-extending over the high byte.
            r_data = (short) (buf[0] & 0xFF | ((buf[1] & 0xFF) << 8));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return r_data;
    }

    public static void writeShort(FileOutputStream fs, short vi) {
        byte[] buf = new byte[2];
        // Writes the low byte first, so 0x1234 goes out as 0x34, 0x12, which readShort reads back.
        buf[0] = (byte) (vi & 0xFF);
        buf[1] = (byte) ((vi >> 8) & 0xFF);

        try {
            fs.write(buf);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    //取出数据
    public static int readInt(FileInputStream fs) {
        byte[] buf = new byte[4];
        int r_data = 0;
        try {
            fs.read(buf);
            // Bytes 78 56 34 12 give 0x12345678.
            r_data = (buf[0] & 0xFF) | ((buf[1] & 0xFF) << 8) | ((buf[2] & 0xFF) << 16) | ((buf[3] & 0xFF) << 24);
        } catch (IOException e) {
            e.printStackTrace();
            System.err.printf("file read failed\n");
        }
        return r_data;
    }

    public static void writeInt(FileOutputStream fs, int vi) {
        byte[] buf = new byte[4];
        buf[0] = (byte) (vi & 0xFF);
        buf[1] = (byte) ((vi >> 8) & 0xFF);
        buf[2] = (byte) ((vi >> 16) & 0xFF);
        buf[3] = (byte) ((vi >> 24) & 0xFF);
        try {
            fs.write(buf);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //取出数据
    public static int readLong(FileInputStream fs) {
        // Reads four bytes exactly as readInt does, so the result fits an int and pairs with
        // writeLong.
        byte[] buf = new byte[4];
        int r_data = 0;
        try {
            fs.read(buf);
            r_data = (buf[0] & 0xFF) | ((buf[1] & 0xFF) << 8) | ((buf[2] & 0xFF) << 16) | ((buf[3] & 0xFF) << 24);
        } catch (IOException e) {
            e.printStackTrace();
            System.err.printf("file read failed\n");
        }
        return r_data;
    }

    public static void writeLong(FileOutputStream fs, int vi) {
        byte[] buf = new byte[4];
        // Writes the same four little-endian bytes as writeInt.
        buf[0] = (byte) (vi & 0xFF);
        buf[1] = (byte) ((vi >> 8) & 0xFF);
        buf[2] = (byte) ((vi >> 16) & 0xFF);
        buf[3] = (byte) ((vi >> 24) & 0xFF);
        try {
            fs.write(buf);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
