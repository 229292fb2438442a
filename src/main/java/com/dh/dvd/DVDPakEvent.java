/*
 * Encodes and decodes event packets that hold seven single-byte fields after the DVDBase header,
 * and sends them as text through App.sendString. Both send methods fill the fields, refresh the ip
 * and send id, serialize the packet, and reset MainActivity.timeDelay to 0.
 */
package com.dh.dvd;

import android.util.Log;

import com.dh.activity.MainActivity;
import com.dh.karaoke.App;

public class DVDPakEvent extends DVDBase {
    private static final String TAG = "DVDPakEvent";
    private static final boolean DEBUG = true;

    /**
     * The header plus seven one-byte fields, read and written in the same fixed order.
     */
    private static final int DATA_EVENT_SIZE = DATA_BASE_SIZE + 1 * 7;

    public byte screen;
    public byte dance; // 舞台灯效
    public byte score; // 评分灯效
    public byte vocal; // 声道
    public byte sex; // 男声女声
    public byte state; // 状态
    public byte key; // 按键

    public DVDPakEvent() {
        flag = AAPP_FLAG_EVENT;

        updateIp();
    }

    @Override
    public boolean fromBytes(byte[] data) {
        int pos = 0;

        // Shorter arrays are dumped and rejected before any field is touched.
        if (data.length < DATA_EVENT_SIZE) {
            dumpArray("event", data);
            if (DEBUG)
                Log.e(TAG, "blockSize:" + data.length + " < " + DATA_EVENT_SIZE);
            return false;
        }

        if (data[0] != AAPP_FLAG_EVENT) {
            Log.e(TAG, "flag error:" + data[0]);
            return false;
        }

        // This order must match toBytes: screen, dance, score, vocal, sex, state, key.
        pos = fromBytes(data, pos);
        screen = data[pos++];
        dance = data[pos++];
        score = data[pos++];
        vocal = data[pos++];
        sex = data[pos++];
        state = data[pos++];
        key = data[pos++];

        return true;
    }

    @Override
    public byte[] toBytes() {
        int pos = 0;

        byte[] data = new byte[DATA_EVENT_SIZE];

        pos = toBytes(data, pos);
        data[pos++] = screen;
        data[pos++] = dance;
        data[pos++] = score;
        data[pos++] = vocal;
        data[pos++] = sex;
        data[pos++] = state;
        data[pos++] = key;
        if (pos != DATA_EVENT_SIZE) {
            throw new AssertionError();
        }
        makePackHead(data, 0, DATA_BASE_SIZE, pos - DATA_BASE_SIZE);

        return data;
    }

    /**
     * Each int is cast to a byte, so only its low 8 bits are kept; state is not set here and keeps
     * whatever value it last had.
     */
    public void sendEvet(int screen, int dance, int score, int vocal, int sex,
            int key) {
        this.screen = (byte) screen;
        this.dance = (byte) dance;
        this.score = (byte) score;
        this.vocal = (byte) vocal;
        this.sex = (byte) sex;
        this.key = (byte) (key + 1); // 键值从1开始标识,0不用

        updateIp();
        updateSendId();
        App.sendString(DVDBase.bytesToText(toBytes()));
        MainActivity.timeDelay = 0;
    }
    
    /**
     * Zeroes every field except key, including state. Unlike sendEvet it is synchronized, so two
     * calls on the same object don't interleave their field writes and serialization.
     */
    public synchronized void sendEvetWithKey(int keycode) {
        this.screen = 0;
        this.dance = 0;
        this.score = 0;
        this.vocal = 0;
        this.sex = 0;
        this.key = (byte) (keycode + 1);
        this.state = 0;

        updateIp();
        updateSendId();
        App.sendString(DVDBase.bytesToText(toBytes()));
        MainActivity.timeDelay = 0;
    }

    @Override
    public String toString() {
        return "DVDPakEvent{" + "screen=" + screen + ", dance=" + dance
                + ", score=" + score + ", vocal=" + vocal + ", sex=" + sex
                + ", state=" + state + ", key=" + key + '}';
    }
}
