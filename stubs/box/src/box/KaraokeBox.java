// A stand-in for the karaoke box: the box is a device, and this plain JDK program plays its part
// on the UDP link for runs and tests on one machine. It is written from what the app sends and
// reads (ClientUDP, MainActivity.OnReviceText, com.dh.dvd.*), and every answer comes from what it
// received and from its own state. Start it from the project root:
//   java stubs/box/src/box/KaraokeBox.java --port 18001 --index src/main/res/raw/megidx --send stubs/box/songlist2.idx [--song-ms 20000]
package box;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class KaraokeBox implements AutoCloseable {
    private static final int TICK_MS = 50, HELLO_MS = 2000, ROW_MS = 250, SYNC_MS = 500;
    /** How long the box shows a song's score before it goes on; less than HELLO_MS, so no setup packet cuts it short. */
    private static final int SCORE_MS = 500;
    /** Lyric rows per song, and the file block size the app expects (DVDMakeFile.DATA_BLOCK_SIZE). */
    private static final int ROWS = 4, BLOCK = 128;
    private static final Charset GBK = Charset.forName("GBK");
    private static final byte[] LOCAL = {127, 0, 0, 1};

    /** A song as the index names it; lang is the group packet's language (DVDPakGroup.LANG_*). */
    private static final class Song {
        final String name, singer;
        final int lang;
        final Charset cs;

        Song(String name, String singer, String label) {
            this.name = name;
            this.singer = singer;
            lang = label.equals("CHINESE") ? 0 : label.equals("VIETNAM") ? 6 : 1;
            cs = charset(label);
        }
    }

    /** GBK for CHINESE; any other label's bytes are kept one for one. */
    private static Charset charset(String label) {
        return label.equals("CHINESE") ? GBK : StandardCharsets.ISO_8859_1;
    }

    private final DatagramSocket socket;
    private volatile SocketAddress app = new InetSocketAddress("127.0.0.1", 8001);
    private final Map<Integer, Song> songs = new HashMap<>();
    private final byte[] file;
    private final long songMillis;
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor();
    private final Thread reader = new Thread(this::read, "box reader");

    // The box's state, guarded by this.
    private final List<Integer> queue = new ArrayList<>();
    private final List<Integer> keys = new ArrayList<>();
    /** The app's latest packets: a resend comes again byte for byte and is acked, not acted on twice. */
    private final ArrayDeque<String> recent = new ArrayDeque<>();
    private int playing, state, lastScore = -1, nextRow, block;
    private long played, lastTick = now(), sinceHello = HELLO_MS, sinceRow, sinceSync, scoreEnds;
    private int volume = 15, key, tempo, melody = 3;
    private int vocal = 1, sex = 3, score = 1, dance = 1;
    private short id;
    private boolean sending;
    private boolean[] appHas;
    private List<List<byte[]>> lyric = new ArrayList<>();

    private KaraokeBox(int port, List<String> indexFiles, String sendFile, long songMillis) throws IOException {
        for (String f : indexFiles) {
            readIndex(Files.readAllBytes(Paths.get(f)));
        }
        file = sendFile == null ? null : Files.readAllBytes(Paths.get(sendFile));
        if (file != null) {
            readIndex(file);
        }
        this.songMillis = songMillis;
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByAddress(LOCAL), port));
    }

    /** Binds 127.0.0.1:port and starts talking; song names come from the index files and the file it sends. */
    public static KaraokeBox start(int port, List<String> indexFiles, String sendFile, long songMillis) throws IOException {
        KaraokeBox box = new KaraokeBox(port, indexFiles, sendFile, songMillis);
        box.reader.start();
        box.clock.scheduleAtFixedRate(() -> {
            try {
                box.tick();
            } catch (RuntimeException e) {
                e.printStackTrace(); // a failed tick must not stop the box's clock
            }
        }, 0, TICK_MS, TimeUnit.MILLISECONDS);
        return box;
    }

    @Override
    public void close() {
        clock.shutdownNow();
        socket.close();
        try {
            clock.awaitTermination(1, TimeUnit.SECONDS);
            reader.join(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Every text line received so far, in order. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public synchronized List<Integer> queue() {
        return new ArrayList<>(queue);
    }

    /** The playback keys (tags) heard in event packets, in order. */
    public synchronized List<Integer> keys() {
        return new ArrayList<>(keys);
    }

    /** The code of the song loaded (playing or paused), or 0. */
    public synchronized int playing() {
        return playing;
    }

    /** {volume, key, tempo, melody}. */
    public synchronized int[] knobs() {
        return new int[]{volume, key, tempo, melody};
    }

    /** The fields of the box's event packet: {screen, dance, score, vocal, sex, state}. */
    public synchronized int[] event() {
        int on = playing == 0 ? 0 : 1;
        return new int[]{on, dance * on, score * on, vocal * on, sex * on, state};
    }

    /** The score sent for the last song that ended, or -1. */
    public synchronized int lastScore() {
        return lastScore;
    }

    /** Whether file blocks are going out (mode 1 heard, mode 2 not yet). */
    public synchronized boolean sending() {
        return sending;
    }

    // ---- index (layout as MegaData reads it) ----

    private void readIndex(byte[] b) {
        List<String> langs = new ArrayList<>();
        List<byte[]> singers = new ArrayList<>();
        List<int[]> songRecs = new ArrayList<>(); // {lang, singer, name offset, name end}
        int codes = 0;
        for (int p = u32(b, 20); p + 1 < b.length; ) {
            int m = b[p] & 0xff, size = b[p + 1] & 0xff;
            if (m == 9 && p + 3 < b.length) { // code record: no size byte
                if (codes < songRecs.size()) {
                    int[] s = songRecs.get(codes++);
                    int code = (b[p + 2] & 0xff) | (b[p + 3] & 0xff) << 8 | (b[p + 1] & 0xff) << 16;
                    String label = s[0] < langs.size() ? langs.get(s[0]) : "ENGLISH";
                    Charset cs = charset(label);
                    String name = new String(b, s[2], s[3] - s[2], cs).split("@")[0];
                    String singer = s[1] < singers.size() ? new String(singers.get(s[1]), cs).trim() : "";
                    songs.put(code, new Song(name, singer, label));
                }
                p += 4;
                continue;
            }
            if (m < 1 || m > 7 || size < 2 || p + size > b.length) {
                break;
            }
            if (m == 7) {
                langs.add(new String(b, p + 4, size - 4, GBK).split("\0")[0]);
            } else if (m == 5) {
                singers.add(Arrays.copyOfRange(b, p + 5, p + size));
            } else if (m == 1) {
                int midiSize = u16(b, p + 6);
                boolean mtv = midiSize == 0xffff || midiSize == 0x8511 || midiSize == 0xfffe || midiSize == 0xfffd;
                boolean mp3 = (b[p + 3] & 0x80) != 0 && !mtv;
                songRecs.add(new int[]{b[p + 3] & 0x7f, u16(b, p + 4) & 0xfff, p + (mp3 ? 18 : 12), p + size});
            }
            p += size;
        }
    }

    // ---- receiving ----

    private void read() {
        byte[] buf = new byte[65536];
        while (!socket.isClosed()) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(p);
            } catch (IOException e) {
                continue;
            }
            app = p.getSocketAddress();
            for (String line : new String(buf, 0, p.getLength(), StandardCharsets.UTF_8).split("\n")) {
                line = line.strip();
                try {
                    onLine(line);
                } catch (RuntimeException e) {
                    System.out.println("box: dropped " + line + " (" + e + ")"); // a bad line must not stop the reader
                }
            }
        }
    }

    private synchronized void onLine(String line) {
        if (line.isEmpty()) {
            return;
        }
        received.add(line);
        if (line.startsWith("#S:") || line.startsWith("#R:")) {
            System.out.println("box: " + line);
        }
        if (line.startsWith("#R:")) {
            sendText("#L0:" + line.substring(3));
        } else if (line.startsWith("#@:")) {
            String hex = line.substring(line.lastIndexOf(',') + 1);
            byte[] a = new byte[hex.length() / 2];
            for (int i = 0; i < a.length; i++) {
                a[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            boolean again = recent.contains(line);
            if (!again) {
                recent.add(line);
                if (recent.size() > 32) {
                    recent.removeFirst();
                }
            }
            onPacket(a, again);
        }
    }

    private void onPacket(byte[] a, boolean again) {
        if (a.length < 11) {
            return;
        }
        int len = u16(a, 7), flag = a[0] & 0xff;
        if (len < 1 || 11 + len > a.length || sum16(a, 11, len) != u16(a, 9)) {
            return;
        }
        if (flag == 0x80) {
            return; // the app's ack of an event: not acked back
        }
        ByteArrayOutputStream ack = new ByteArrayOutputStream();
        put(ack, 0, 4);
        put(ack, flag, 4);
        packet(0x80, (short) u16(a, 1), ack.toByteArray());
        if (again) {
            return;
        } else if (flag == 1 && a.length >= 15) { // knobs
            volume = clamp(a[11], 0, 15);
            key = clamp(a[12] - 8, -6, 6);
            melody = clamp(a[13], 0, 3);
            tempo = clamp(a[14], -3, 3);
            sendSetup();
        } else if (flag == 2 && a.length >= 23 && (a[11] & 0xff) == 0xff) { // list command
            listCommand(u16(a, 15), u16(a, 17), u32(a, 19));
        } else if (flag == 3 && a.length >= 18) {
            keys.add((a[17] & 0xff) - 1);
            if (!playKey((a[17] & 0xff) - 1)) {
                sendEvent(a[17]);
            }
        } else if (flag == 4 && a.length >= 29) {
            fileCommand(a);
        }
    }

    private void listCommand(int cmd, int index, int code) {
        int at = index < queue.size() && queue.get(index) == code ? index : queue.indexOf(code);
        if (cmd == 1 && code != 0) {
            queue.add(code);
        } else if (cmd == 2 && code != 0) {
            queue.add(0, code);
        } else if (cmd == 5 && at > 0) {
            Collections.swap(queue, at, at - 1);
        } else if (cmd == 6 && at >= 0 && at + 1 < queue.size()) {
            Collections.swap(queue, at, at + 1);
        } else if (cmd == 7 && at >= 0) {
            queue.remove(at);
        }
        if (!startHead()) {
            sendList();
        }
    }

    /** Acts on a playback key (tag); true when the song started or ended and its packets already went out. */
    private boolean playKey(int tag) {
        if (playing == 0) {
            return false;
        }
        switch (tag) {
            case 21: state = state == 1 ? 2 : state; break;
            case 22: state = state == 2 ? 1 : state; break;
            case 25: finish(); return true;
            case 32: begin(playing); return true;
            case 116: vocal = 3 - vocal; break;
            case 117: sex = sex % 3 + 1; break;
            case 85: score = 3 - score; break;
            case 54: dance = dance % 3 + 1; break;
            default: break;
        }
        return false;
    }

    /** Mode packets (fileSize 0, blockSize 0, filePos = mode) and the app's map of blocks it holds. */
    private void fileCommand(byte[] a) {
        int size = u32(a, 11), pos = u32(a, 19), bs = u32(a, 23);
        if (size == 0 && bs == 0) {
            sending = pos == 1 && file != null && file.length > 0;
            block = 0;
            appHas = sending ? new boolean[(file.length + BLOCK - 1) / BLOCK] : null;
        } else if (size == 1 && bs == 2 && sending) { // DVDMakeFile.sendToSubMatrix: 256 blocks per area
            for (int bit = 0; bit < (a.length - 29) * 8; bit++) {
                int b = pos * 8 + bit;
                if (b < appHas.length && (a[29 + bit / 8] & (1 << (bit % 8))) != 0) {
                    appHas[b] = true;
                }
            }
        }
    }

    // ---- playing ----

    private synchronized void tick() {
        long now = now(), dt = now - lastTick;
        lastTick = now;
        if (scoreEnds != 0 && now >= scoreEnds) { // the score screen is over: the queue's head or idle
            scoreEnds = 0;
            if (!startHead()) {
                sendSetup();
                sendEvent(0);
            }
        }
        if ((sinceHello += dt) >= HELLO_MS) {
            sinceHello = 0;
            sendSetup();
        }
        if (state == 1) {
            played += dt;
            if (played >= songMillis) {
                finish();
            } else {
                if ((sinceRow += dt) >= ROW_MS) {
                    sinceRow = 0;
                    sendRow(nextRow++ % ROWS);
                }
                if ((sinceSync += dt) >= SYNC_MS) {
                    sinceSync = 0;
                    sendGroup(2, 0, 0, 0, 0, new byte[0]);
                }
            }
        }
        for (int n = 0; sending && n < 4; n++) {
            sendBlock();
        }
    }

    private boolean startHead() {
        if (playing != 0 || scoreEnds != 0 || queue.isEmpty()) {
            return false;
        }
        int code = queue.remove(0);
        sendList();
        begin(code);
        return true;
    }

    /** Loads a song from its start: setup with its code, event state 1, its title; lyric rows follow as it plays. */
    private void begin(int code) {
        playing = code;
        state = 1;
        played = sinceRow = sinceSync = nextRow = 0;
        Song s = song(code);
        lyric = new ArrayList<>();
        for (int r = 0; r < ROWS; r++) {
            List<byte[]> words = new ArrayList<>();
            for (String w : (s.name + " " + (r + 1)).split(" ")) {
                if (!w.isEmpty()) {
                    words.add((w + " ").getBytes(s.cs));
                }
            }
            lyric.add(words);
        }
        sendSetup();
        sendEvent(0);
        sendGroup(1, 0, 0, 0, 0, (s.name + "/" + s.singer + "@" + code).getBytes(s.cs));
    }

    /** The song ends: its score from how much of it played, shown for SCORE_MS before the queue's head or idle (tick). */
    private void finish() {
        lastScore = Math.min(99, 50 + (int) (40 * played / songMillis) + playing % 10);
        sendGroup(4, 0, 0, 0, 0, new byte[]{(byte) lastScore});
        playing = state = 0;
        scoreEnds = now() + SCORE_MS;
        sinceHello = 0;
    }

    private Song song(int code) {
        Song s = songs.get(code);
        return s != null ? s : new Song(String.valueOf(code), "", "ENGLISH");
    }

    // ---- sending ----

    private void sendSetup() {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        int[] e = event();
        for (int v : new int[]{volume, key + 8, melody, tempo, 8, 8, e[3], e[4], 0, state}) {
            o.write(v);
        }
        put(o, 0, 2);
        put(o, queue.size(), 2);
        put(o, playing, 4);
        put(o, 0, 4);
        packet(1, ++id, o.toByteArray());
    }

    private void sendList() {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        int n = Math.min(queue.size(), 255);
        for (int v : new int[]{0, n, 0, n}) {
            o.write(v);
        }
        for (int i = 0; i < n; i++) {
            put(o, queue.get(i), 3);
        }
        packet(2, ++id, o.toByteArray());
    }

    private void sendEvent(int keyByte) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (int v : event()) {
            o.write(v);
        }
        o.write(keyByte);
        packet(3, ++id, o.toByteArray());
    }

    /** Group packet as DVDPakGroup.fromBytes reads it; time is the song's clock, in 90 kHz ticks. */
    private void sendGroup(int groupState, int display, int index, int count, int row, byte[] data) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(groupState);
        o.write(song(playing).lang);
        put(o, (int) played * 90, 4);
        put(o, display, 4);
        put(o, lyric.stream().mapToInt(List::size).sum(), 2);
        put(o, index, 2);
        put(o, count, 2);
        put(o, row, 2);
        o.write(0);
        int n = Math.min(data.length, 255);
        o.write(n);
        o.write(data, 0, n);
        packet(5, ++id, o.toByteArray());
    }

    /** One lyric row: items [size][varint display][varint duration][text], times in ticks from the row's start. */
    private void sendRow(int r) {
        List<byte[]> words = lyric.get(r);
        int index = 0;
        for (int i = 0; i < r; i++) {
            index += lyric.get(i).size();
        }
        long rowMs = songMillis / ROWS, w = rowMs / words.size();
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (int i = 0; i < words.size(); i++) {
            ByteArrayOutputStream item = new ByteArrayOutputStream();
            varint(item, (int) (i * w * 90));
            varint(item, (int) (w * 90));
            byte[] t = words.get(i);
            item.write(t, 0, Math.min(t.length, 120 - item.size()));
            o.write(item.size() + 1);
            o.write(item.toByteArray(), 0, item.size());
        }
        sendGroup(3, (int) (r * rowMs * 90), index, words.size(), r, o.toByteArray());
    }

    /** The next block the app lacks (all again once it seems to hold every one), as DVDPakFile reads it. */
    private void sendBlock() {
        int n = appHas.length, b = block;
        while (b < block + n && appHas[b % n]) {
            b++;
        }
        if (b == block + n) {
            Arrays.fill(appHas, false);
        }
        b %= n;
        block = b + 1;
        int pos = b * BLOCK, size = Math.min(BLOCK, file.length - pos);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        put(o, file.length, 4);
        put(o, fileSum(file), 4);
        put(o, pos, 4);
        put(o, size, 4);
        put(o, sum16(file, pos, size), 2);
        o.write(file, pos, size);
        packet(4, ++id, o.toByteArray());
    }

    private void packet(int flag, short packetId, byte[] payload) {
        byte[] a = new byte[11 + payload.length];
        a[0] = (byte) flag;
        a[1] = (byte) packetId;
        a[2] = (byte) (packetId >> 8);
        System.arraycopy(LOCAL, 0, a, 3, 4);
        int sum = sum16(payload, 0, payload.length);
        int[] head = {payload.length, sum};
        for (int i = 0; i < 2; i++) {
            a[7 + 2 * i] = (byte) head[i];
            a[8 + 2 * i] = (byte) (head[i] >> 8);
        }
        System.arraycopy(payload, 0, a, 11, payload.length);
        StringBuilder s = new StringBuilder(String.format("#@:%02x,", a.length));
        for (byte x : a) {
            s.append(String.format("%02x", x));
        }
        sendText(s.toString());
    }

    private void sendText(String text) {
        byte[] b = (text + "\n").getBytes(StandardCharsets.UTF_8);
        try {
            socket.send(new DatagramPacket(b, b.length, app));
        } catch (IOException e) {
            // closed, or nobody listening: the box keeps going
        }
    }

    // ---- encodings ----

    /** XOR of little-endian 16-bit words, an odd tail byte alone (DVDBase.make16bitChecksum). */
    static int sum16(byte[] a, int s, int len) {
        int sum = 0;
        for (int i = 0; i < len; i += 2) {
            sum ^= (a[s + i] & 0xff) | (i + 1 < len ? (a[s + i + 1] & 0xff) << 8 : 0);
        }
        return sum;
    }

    /**
     * XOR of little-endian 32-bit words, a short tail word zero-extended (ByteStream.getChecksum32Bit,
     * which MainActivity compares with MegaData.getChecksum, and DVDMakeFile.makeCheckSum, which the
     * app checks the received index against).
     */
    static int fileSum(byte[] a) {
        int sum = 0;
        for (int i = 0; i < a.length; i += 4) {
            int v = a[i] & 0xff;
            for (int k = 1; k < 4 && i + k < a.length; k++) {
                v |= (a[i + k] & 0xff) << (8 * k);
            }
            sum ^= v;
        }
        return sum;
    }

    /** Big-endian groups of 7 bits, bit 7 set on all but the last (DVDBase.byteToVar). */
    private static void varint(ByteArrayOutputStream o, int v) {
        int n = 1;
        while (n < 5 && (v >>> (7 * n)) != 0) {
            n++;
        }
        for (int i = n - 1; i >= 0; i--) {
            o.write((v >>> (7 * i)) & 0x7f | (i > 0 ? 0x80 : 0));
        }
    }

    private static void put(ByteArrayOutputStream o, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            o.write(v >> (8 * i));
        }
    }

    private static int u16(byte[] a, int i) {
        return (a[i] & 0xff) | (a[i + 1] & 0xff) << 8;
    }

    private static int u32(byte[] a, int i) {
        return u16(a, i) | u16(a, i + 2) << 16;
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    private static long now() {
        return System.nanoTime() / 1_000_000;
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = 18001;
        long songMs = 20000;
        List<String> index = new ArrayList<>();
        String send = "stubs/box/songlist2.idx";
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[i + 1]); break;
                case "--index": index.add(args[i + 1]); break;
                case "--send": send = args[i + 1]; break;
                case "--song-ms": songMs = Long.parseLong(args[i + 1]); break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        if (index.isEmpty()) {
            index.add("src/main/res/raw/megidx");
        }
        KaraokeBox box = start(port, index, send, songMs);
        System.out.println("box: stand-in on 127.0.0.1:" + port + ", " + box.songs.size() + " songs, talking to " + box.app);
        Thread.currentThread().join();
    }
}
