package com.dh.karaoke;

import static com.dh.karaoke.AppHost.image;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dh.activity.FullScreenActivity;
import com.dh.activity.MainActivity;
import com.dh.activity.SetupActivity;
import com.dh.activity.XRemoterActivity;
import com.dh.control.XSetupItem;
import com.dh.control.iBoxControl;
import com.dh.dvd.DVDBase;
import com.dh.dvd.DVDPakFile;
import com.dh.mega.MegaData;
import com.dh.mega.MegaSong;

import box.KaraokeBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/** The box's screens: full screen, song-list transfer, Wi-Fi setup and keypad, with the stand-in as the box on loopback. */
@RunWith(RobolectricTestRunner.class)
public class BoxScreensTest {
    /** The box's second index (6 songs, codes 20001..20006), different from the built-in one. */
    private static final String SECOND = "stubs/box/songlist2.idx";
    private final AppHost host = new AppHost();
    private KaraokeBox box;
    private MainActivity main;

    /** Starts the box, sending this index file on request, and opens the song list. */
    private void open(String sendFile, long songMillis) throws IOException {
        main = host.launchWithBox(sendFile, songMillis);
        box = host.box;
    }

    @After
    public void close() {
        host.closeAll();
    }

    /** Opens the full-screen view from the main screen's button. */
    private FullScreenActivity fullScreen() {
        main.findViewById(R.id.image_ctrl_fullscreen).performClick();
        assertTrue(host.runUntil(2000, () -> host.top() instanceof FullScreenActivity));
        return (FullScreenActivity) host.top();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /** The texts a view draws (Robolectric's canvas keeps them). */
    private static List<String> drawn(View v) {
        Canvas c = new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888));
        v.draw(c);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < shadowOf(c).getTextHistoryCount(); i++) {
            out.add(shadowOf(c).getDrawnTextEvent(i).text);
        }
        return out;
    }

    /** Play/pause, vocal and next send their keys; the box's event packet sets their images and states. */
    @Test
    public void fullScreenButtonsFollowTheBox() throws IOException {
        open(null, 60000);
        host.queueRows(main, box, 0);
        FullScreenActivity fs = fullScreen();
        ImageView play = fs.findViewById(R.id.image_music_play_pause), vocal = fs.findViewById(R.id.image_music_vocal);
        host.press(box, play, () -> image(play) == R.drawable.i_play && box.event()[5] == 2);
        host.press(box, play, () -> image(play) == R.drawable.i_pause && box.event()[5] == 1);
        host.press(box, vocal, () -> image(vocal) == R.drawable.i_vocal_off && box.event()[3] == 2);
        fs.findViewById(R.id.image_music_next).performClick();
        assertTrue(host.runUntil(3000, () -> box.playing() == 0 && !play.isEnabled() && !vocal.isEnabled()
                && play.getAlpha() == 0.3f && vocal.getAlpha() == 0.3f));
        assertEquals(Arrays.asList(21, 22, 116, 25), box.keys());
        Set<Thread> timers = timers(); // the screen's background timer goes when the screen closes
        fs.findViewById(R.id.image_nav_return).performClick();
        assertTrue(host.runUntil(2000, () -> !timers().containsAll(timers)));
    }

    private static Set<Thread> timers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    /** The full-screen view shows the playing song's title and lyric lines, then its score. */
    @Test
    public void fullScreenShowsTitleLyricsAndScore() throws IOException {
        open(null, 5000);
        assertEquals(List.of(10004), host.queueRows(main, box, 0)); // Bohemian Rhapsody by Queen, the list's first row
        FullScreenActivity fs = fullScreen();
        View lyrics = fs.findViewById(R.id.lyricView);
        drawn(lyrics); // its first frame, before the box's lyric lines come
        // The music title comes from the box's title packet; the bar's title from it or from the index.
        assertTrue(host.runUntil(3000, () -> text(fs, R.id.text_music_title).equals("Bohemian Rhapsody\nQueen")
                && text(fs, R.id.text_nav_title).startsWith("Bohemian Rhapsody")));
        assertEquals("Bohemian Rhapsody/Queen@10004", FullScreenActivity.dvdLyricPlay.getTitle());
        assertTrue(host.runUntil(3000, () -> drawn(lyrics).stream().anyMatch(t -> t.matches("Bohemian Rhapsody [1-4]"))));
        assertTrue(host.runUntil(6000, () -> box.lastScore() >= 0 && text(fs, R.id.text_music_title).equals("" + box.lastScore())));
    }

    /**
     * Drawer item 14 asks the box for its index; the overlay shows the blocks coming in and
     * its cancel stops them; asked again, the index is written as songlist.idx, reloaded and listed.
     */
    @Test
    public void songListTransfer() throws IOException {
        // The box's second index, grown to 128 blocks as a real list is large, so the transfer takes a while.
        byte[] index = Arrays.copyOf(Files.readAllBytes(Paths.get(SECOND)), 128 * 128);
        File big = File.createTempFile("songlist", ".idx");
        big.deleteOnExit();
        open(Files.write(big.toPath(), index).toString(), 60000);
        host.nav(main, 14);
        View overlay = main.findViewById(R.id.view_delay_root);
        assertTrue(host.runUntil(3000, () -> overlay.isShown() && text(main, R.id.text_delay_title).matches("[1-9][0-9]? / 128")
                && text(main, R.id.text_delay_percent).matches("[0-9]{1,2}")));
        main.findViewById(R.id.button_cancel).performClick();
        assertTrue(host.runUntil(2000, () -> !box.sending() && !overlay.isShown()));
        assertEquals(15, App.megaData.getSongNameCount());

        host.nav(main, 14);
        assertTrue(host.runUntil(5000, () -> App.megaData.getSongNameCount() == 6 && !overlay.isShown()));
        assertArrayEquals(index, Files.readAllBytes(new File(main.getFilesDir(), "songlist.idx").toPath()));
        assertEquals(Set.of(20001, 20002, 20003, 20004, 20005, 20006), shownCodes());
        ListView nav = main.findViewById(R.id.list_nav_left);
        host.step();
        assertEquals(List.of("6"), IntStream.range(0, nav.getChildCount()).mapToObj(nav::getChildAt) // the drawer's Songs row
                .filter(r -> ((XSetupItem) r.getTag()).id == 5).map(r -> text(r, R.id.text_item_content)).collect(Collectors.toList()));

        MegaData loaded = App.megaData; // a block that comes while no song data is loaded is taken
        DVDPakFile block = new DVDPakFile();
        block.fileSize = 256;
        block.blockSize = 128;
        block.data = new byte[128];
        App.megaData = null;
        MainActivity.dvdMakeFile.mIsUpdating = true;
        MainActivity.dvdMakeFile.mFileSize = 0;
        try {
            main.OnReviceText(DVDBase.bytesToText(block.toBytes()));
        } finally {
            App.megaData = loaded;
            MainActivity.dvdMakeFile.mIsUpdating = false;
        }
        assertEquals(1, MainActivity.dvdMakeFile.getFillCount());
    }

    /** An app that starts with no songs asks the box for its index the same way and lists it. */
    @Test
    public void emptyStartFetchesTheIndex() throws IOException {
        byte[] none = new byte[108]; // a valid index with no songs: the header alone, records would start at 108
        none[20] = 108;
        assertTrue(MegaData.writeFile("songlist.idx", none, RuntimeEnvironment.getApplication()));
        open(SECOND, 60000);
        assertTrue(host.runUntil(3000, () -> App.megaData.getSongNameCount() == 6 && !main.findViewById(R.id.view_delay_root).isShown()));
        assertEquals(Set.of(20001, 20002, 20003, 20004, 20005, 20006), shownCodes());
    }

    /** The codes of the songs the song list holds. */
    private Set<Integer> shownCodes() {
        AbsListView songs = main.findViewById(R.id.list_music);
        Set<Integer> codes = new TreeSet<>();
        for (int i = 0; i < songs.getCount(); i++) {
            codes.add(((MegaSong) songs.getItemAtPosition(i)).code);
        }
        return codes;
    }

    /**
     * Drawer item 1 lists the 2.4 GHz networks, asks for a password of 4 or more
     * characters, saves it and sends it to the box; item 2 opens the phone's Wi-Fi settings.
     */
    @Test
    public void wifiSetup() throws IOException {
        open(null, 60000);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setScanResults(List.of(
                ShadowScanResult.newInstance("Home24", "02:00:00:00:00:01", "[WPA2-PSK-CCMP]", -60, 2437),
                ShadowScanResult.newInstance("Home5G", "02:00:00:00:00:02", "[WPA2-PSK-CCMP]", -40, 5180),
                ShadowScanResult.newInstance("Cafe", "02:00:00:00:00:03", "[ESS]", -80, 2462)));
        host.nav(main, 1);
        SetupActivity setup = (SetupActivity) host.top();
        ListView list = setup.findViewById(R.id.list_wifi);
        host.step();
        List<String> shown = AppHost.texts(list);
        assertTrue(shown.toString(), shown.contains("Home24") && shown.contains("Cafe") && !shown.contains("Home5G"));
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals("Cafe", text(setup, R.id.edit_ssid));
        assertTrue(setup.findViewById(R.id.view_input_pass).isShown());

        EditText pass = setup.findViewById(R.id.edit_password);
        pass.setText("abc");
        setup.findViewById(R.id.button_setup).performClick();
        AlertDialog tooShort = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(tooShort.isShowing());
        tooShort.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        host.step();
        assertFalse(tooShort.isShowing());
        pass.setText("secret12");
        setup.findViewById(R.id.button_setup).performClick();
        assertTrue(host.runUntil(2000, () -> box.received().contains("#S:Cafe|secret12")));
        assertEquals(1, box.received().stream().filter(l -> l.startsWith("#S:")).count()); // the short one sent nothing
        SharedPreferences saved = setup.getSharedPreferences(SetupActivity.class.toString(), Context.MODE_PRIVATE);
        assertEquals(List.of("Cafe", "secret12"), List.of(saved.getString("ssid", ""), saved.getString("pwd", "")));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertTrue(host.runUntil(1000, () -> host.top() == main));

        host.nav(main, 2);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, host.foreign.get(host.foreign.size() - 1).getAction());
    }

    /**
     * The title bar's karaoke icon opens the keypad of the current control; each key
     * reaches the box as #R:<code>, and the box's #L0:<code> answers reach the app without harm.
     */
    @Test
    public void remoteKeysReachTheBox() throws IOException {
        open(null, 60000);
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        App.addOnReviceTextListner(new App.OnReviceEvent() { // one that leaves while a line is handed out
            @Override
            public void OnReviceText(String t) {
                if (t.equals("#E:bye")) App.removeOnReviceTextListner(this);
            }
        });
        App.addOnReviceTextListner(t -> heard.add(t.trim())); // a lone line comes with its \n
        App.localSendData("#E:bye");
        assertTrue(heard.contains("#E:bye")); // the next listener still has it
        main.findViewById(R.id.image_nav_karaoke).performClick();
        assertTrue(host.runUntil(2000, () -> host.top() instanceof XRemoterActivity));
        Activity pad = host.top();
        assertEquals("K8000", text(pad, R.id.text_title_control));
        List<String> names = Arrays.stream(UserData.IR_XWK_K_8000_KEYS).flatMap(Arrays::stream).filter(k -> !k.isHide && !k.isText)
                .map(k -> k.mName).collect(Collectors.toList()); // K8000's keys, spacers and labels left out
        List<String> shown = new ArrayList<>(), sent = new ArrayList<>();
        for (View k : shownKeys(pad.getWindow().getDecorView(), new ArrayList<>())) {
            iBoxControl.KeyItem item = (iBoxControl.KeyItem) k.getTag();
            shown.add(item.mName);
            k.performClick(); // a key at a time, as a thumb presses them
            String code = String.format("%08x", item.mCode);
            sent.add("#R:" + code);
            assertTrue(host.runUntil(1000, () -> heard.contains("#L0:" + code)));
        }
        assertEquals(names, shown);
        assertEquals(sent, box.received().stream().filter(l -> l.startsWith("#R:")).collect(Collectors.toList()));
        assertTrue(pad == host.top() && !pad.isFinishing() && main.isConnected());
        pad.findViewById(R.id.image_title_return).performClick();
        host.step();
        assertFalse(AppHost.listeners().contains(pad)); // the closed keypad no longer hears the box
    }

    /** The shown key views under v, in layout order. */
    private static List<View> shownKeys(View v, List<View> out) {
        if (v.isShown() && v.getTag() instanceof iBoxControl.KeyItem) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            shownKeys(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }
}
