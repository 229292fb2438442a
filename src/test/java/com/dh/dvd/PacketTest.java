package com.dh.dvd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dh.activity.FullScreenActivity;
import com.dh.data.ClientBase;
import com.dh.data.ClientUDP;
import com.dh.karaoke.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Box packets, the received index and lyric timing; the app's packets are kept, not sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PacketTest {
    private final List<String> sent = new ArrayList<>();
    private ClientUDP link;

    @Before
    public void record() {
        link = App.mUdpClient;
        App.mUdpClient = new ClientUDP() {
            @Override
            public void sendString(String s) {
                sent.add(s);
            }
        };
        App.arrayMusicSelected.clear();
    }

    @After
    public void restore() {
        App.mUdpClient = link;
        App.arrayMusicSelected.clear();
        FullScreenActivity.dvdLyricPlay.clear();
        DVDBase.bufferCmd = ""; // no box acked the packets kept here, so the app would send the last again
    }

    /** A whole index whose checksum is not the announced one is not taken as the update. */
    @Test
    public void mismatchedIndexIsNotTaken() {
        DVDMakeFile file = new DVDMakeFile();
        file.mIsUpdating = true;
        file.initFile(4, DVDMakeFile.DATA_BLOCK_SIZE, 0); // the data's checksum is 0x04030201
        DVDPakFile block = new DVDPakFile();
        block.blockSize = 4;
        block.data = new byte[]{1, 2, 3, 4};
        file.addData(block);
        assertFalse(file.mIsUpdateDone);
        assertFalse(file.mIsUpdating);
    }

    /** A queue of three songs on one page (total 1, as the app sends its own) gives all three. */
    @Test
    public void queuePacketGivesEverySong() {
        DVDPakList out = new DVDPakList();
        out.setCodes(0, 3, new byte[]{0x11, 0x27, 0, 0x12, 0x27, 0, 0x13, 0x27, 0});
        DVDPakList in = new DVDPakList();
        assertTrue(in.fromBytes(out.toBytes()));
        in.toMusicList();
        assertEquals(List.of(10001, 10002, 10003), App.arrayMusicSelected);
    }

    /** A file packet without data (block size 0, like a mode packet) parses on a fresh object. */
    @Test
    public void filePacketWithoutData() {
        DVDPakFile mode = new DVDPakFile();
        mode.filePos = DVDMakeFile.D_SEND_MODE_DONE;
        DVDPakFile in = new DVDPakFile();
        assertTrue(in.fromBytes(mode.toBytes()));
        assertNull(in.data);
    }

    private static byte[] group(int state, int row, String text) {
        DVDPakGroup g = new DVDPakGroup();
        g.state = (byte) state;
        g.lang = DVDPakGroup.LANG_ENGLISH;
        g.row = (short) row;
        g.data = text.getBytes();
        g.size = (byte) g.data.length;
        return g.toBytes();
    }

    /** The rows of the next song are new to the app, so its first row sends no mask packet. */
    @Test
    public void nextSongRowsAreNotRepeats() {
        DVDPakGroup in = new DVDPakGroup();
        in.fromBytes(group(DVDPakGroup.STATE_TITLE, 0, "A"));
        in.fromBytes(group(DVDPakGroup.STATE_LINE, 0, ""));
        in.fromBytes(group(DVDPakGroup.STATE_TITLE, 0, "B"));
        sent.clear();
        in.fromBytes(group(DVDPakGroup.STATE_LINE, 0, ""));
        assertEquals(List.of(), sent);
    }

    /** The lyric list after two groups of these items: the first sets the clock past 1 s, the next sizes and fills it. */
    private static int lyrics(LyricItem... items) {
        LyricPlay play = FullScreenActivity.dvdLyricPlay;
        play.clear();
        DVDPakGroup g = new DVDPakGroup();
        g.total = (short) items.length;
        g.time = 2000;
        g.list.addAll(Arrays.asList(items));
        play.add(g);
        play.add(g);
        return play.getSize();
    }

    /** A lyric of one item with no delay. */
    @Test
    public void loneItemWithoutDelay() {
        assertEquals(1, lyrics(new LyricItem(0, 0, "a")));
    }

    /** A first item with no delay, over 5 s before a line feed. */
    @Test
    public void firstItemBeforeLongPause() {
        LyricItem first = new LyricItem(0, 0, "a"), next = new LyricItem(6000, 100, "\n");
        first.data = new byte[]{'a'};
        next.data = new byte[]{0x0a};
        assertEquals(2, lyrics(first, next));
    }

    /** With UDP 8001 held elsewhere, connect reports no link and starts no readers. */
    @Test
    public void busyPortGivesNoLink() throws Exception {
        DatagramSocket holder = null;
        try {
            holder = new DatagramSocket(8001);
        } catch (SocketException e) {
            // the app's link, started by an earlier test in this JVM, holds it
        }
        AtomicInteger connects = new AtomicInteger();
        ClientUDP client = new ClientUDP();
        client.setClientEventListener(new ClientBase.ClientEventLinstener() {
            public void onConnect(Object obj) { connects.incrementAndGet(); }
            public void onDisconnect(Object obj) { }
            public void onReceive(byte[] msg, Object obj) { }
            public void onSend(byte[] msg, Object obj) { }
        });
        try {
            client.connect();
            Thread.sleep(200);
            assertEquals(0, connects.get());
        } finally {
            client.setClientEventListener(null);
            client.disconnect();
            if (holder != null) {
                holder.close();
            }
        }
    }
}
