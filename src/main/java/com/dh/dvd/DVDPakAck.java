/*
 * Builds and parses acknowledgement packets: the shared DVDBase header followed by two 32-bit
 * fields, pos and tag, with the header's length set to the 8 payload bytes.
 */
package com.dh.dvd;

import com.dh.karaoke.App;

public class DVDPakAck extends DVDBase {
    private static final String TAG = DVDPakAck.class.getSimpleName();
    private static final boolean DEBUG = false;

    private static final int DATA_ACK_SIZE = DATA_BASE_SIZE + 4 + 4;

    public int pos;
    public int tag;

    public DVDPakAck() {
        flag = (byte) AAPP_FLAG_ACK;
        ip = getLocalIp(App.mThis);

        pos = 0;
        tag = 0;
    }

    public void MakePackage(DVDBase src) {
        this.id = src.id;
    }

    /**
     * Copies the source packet's id into this ack, sends it as text, then clears the static
     * DVDBase.bufferCmd.
     */
    public void SendAck(DVDBase src) {
        MakePackage(src);

        App.sendString(DVDBase.bytesToText(toBytes()));

        DVDBase.bufferCmd = "";
    }

    @Override
    public byte[] toBytes() {
        // This local pos shadows the field, so the field is written through this.pos.
        int pos = 0;

        byte[] data = new byte[DATA_ACK_SIZE];

        pos = toBytes(data, pos);
        pos = uint32ToByte(data, pos, this.pos);
        pos = uint32ToByte(data, pos, this.tag);

        // Checks that the header and both fields fill exactly DATA_ACK_SIZE bytes.
        if (pos != DATA_ACK_SIZE) {
            throw new AssertionError();
        }
        makePackHead(data, 0, DATA_BASE_SIZE, pos - DATA_BASE_SIZE);

        return data;
    }

    @Override
    public boolean fromBytes(byte[] data) {
        int pos = 0;

        if (data.length < DATA_BASE_SIZE) {
            return false;
        }

        if (data[0] != (byte) AAPP_FLAG_ACK) {
            return false;
        }

        pos = fromBytes(data, pos);
        this.pos = byteToUint32(data, pos);
        pos += 4;
        this.tag = byteToUint32(data, pos);
        pos += 4;

        return true;
    }

    @Override
    public String toString() {
        return "DVDPakAck{" + "flag" + flag + "id" + id + "pos=" + pos + ", tag=" + tag + '}';
    }
}
