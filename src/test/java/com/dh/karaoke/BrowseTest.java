package com.dh.karaoke;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dh.activity.AboutActivity;
import com.dh.activity.MainActivity;
import com.dh.control.XSetupItem;
import com.dh.dvd.DVDBase;
import com.dh.mega.MegaSinger;
import com.dh.mega.MegaSong;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Browsing the built-in index: one test per screen, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    private static final List<String> JAY = asList("双截棍", "晴天", "稻香", "青花瓷");
    private AppHost host;
    private MainActivity act;

    @Before
    public void launch() {
        host = new AppHost();
        act = host.launchMain();
    }

    @After
    public void close() {
        host.closeAll();
    }

    /** Song list: rows, type tabs, language bar, search on each keystroke, clear button. */
    @Test
    public void songList() {
        assertEquals("Songs", text(R.id.text_main_title));
        View first = row(R.id.list_music, 0);
        assertEquals(asList("Bohemian Rhapsody", "Queen", "10004"),
                asList(text(first, R.id.text_song_title), text(first, R.id.text_song_singer), text(first, R.id.text_song_code)));
        click(R.id.text_music_midi);
        assertEquals(7, songs(R.id.list_music).size());
        assertEquals(Color.GREEN, ((TextView) act.findViewById(R.id.text_music_midi)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) act.findViewById(R.id.text_music_all)).getCurrentTextColor());
        click(R.id.text_music_all);
        language("Chinese");
        assertEquals(8, songs(R.id.list_music).size());
        language("All");
        assertEquals(15, songs(R.id.list_music).size());
        type("1000");
        assertEquals(9, songs(R.id.list_music).size());
        type("4");
        assertEquals(asList("Bohemian Rhapsody"), songs(R.id.list_music));
        clear();
        assertEquals("", text(R.id.edit_search_text));
        assertEquals(15, songs(R.id.list_music).size());
    }

    /** Singers: the grid lists them, typing filters, clear empties the box, a tap shows their songs under their name. */
    @Test
    public void singers() {
        nav(6);
        assertEquals("Singers", text(R.id.text_main_title));
        assertEquals(6, count(R.id.grid_singer));
        type("AB");
        assertEquals(1, count(R.id.grid_singer));
        clear();
        assertEquals("", text(R.id.edit_search_text));
        assertEquals(6, count(R.id.grid_singer));
        AbsListView grid = act.findViewById(R.id.grid_singer);
        int jay = 0;
        while (!((MegaSinger) grid.getItemAtPosition(jay)).name.equals("周杰伦")) jay++;
        tap(R.id.grid_singer, jay);
        assertEquals("Songs", text(R.id.text_main_title));
        assertEquals(JAY, songs(R.id.list_music));
        for (int i = 0; i < JAY.size(); i++) assertEquals("周杰伦", text(row(R.id.list_music, i), R.id.text_song_singer));
    }

    /** Styles and languages: each row shows its count; a tap shows the songs of that style or language. */
    @Test
    public void stylesAndLanguages() {
        nav(7);
        assertEquals("Styles", text(R.id.text_main_title));
        View rock = row(R.id.list_style, 2);
        assertEquals(asList("Rock", "3\t songs"), asList(text(rock, R.id.text_style_title), text(rock, R.id.text_style_count)));
        tap(R.id.list_style, 2);
        assertEquals(asList("Bohemian Rhapsody", "We Will Rock You (HOT)", "双截棍"), songs(R.id.list_music));
        nav(5); // the song list from the drawer clears the filters; a category screen keeps them
        nav(8);
        assertEquals("Languages", text(R.id.text_main_title));
        View chinese = row(R.id.list_language, 1);
        assertEquals(asList("CHINESE", "8 \t  songs"), asList(text(chinese, R.id.text_language_title), text(chinese, R.id.text_language_count)));
        tap(R.id.list_language, 1);
        assertEquals("Songs", text(R.id.text_main_title));
        assertEquals(8, songs(R.id.list_music).size());
    }

    /** Favourites: the heart adds a song, the screen lists it after a new MainActivity, its heart removes it. */
    @Test
    public void favourites() {
        ImageView heart = row(R.id.list_music, 3).findViewById(R.id.text_item_love);
        heart.performClick();
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_action_w_love_f, shadowOf(heart.getDrawable()).getCreatedFromResId());
        host.closeAll(); // a new MainActivity in the same process, as the launcher opens it
        act = host.start(MainActivity.class);
        nav(10);
        assertEquals("Favorites", text(R.id.text_main_title));
        assertEquals(asList("Hello (NEW)"), songs(R.id.list_selected));
        row(R.id.list_selected, 0).findViewById(R.id.text_item_love).performClick();
        host.step();
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(R.id.list_selected));
    }

    /** Most played: the order button counts a play; the screen lists songs by count with their counts. */
    @Test
    public void mostPlayed() {
        row(R.id.list_music, 0).findViewById(R.id.text_item_order).performClick();
        for (int i = 0; i < 2; i++) row(R.id.list_music, 2).findViewById(R.id.text_item_order).performClick();
        nav(11);
        assertEquals("Most popular", text(R.id.text_main_title));
        assertEquals(asList("Dancing Queen (REMIX)", "Bohemian Rhapsody"), songs(R.id.list_selected));
        assertEquals(asList("2", "1"), asList(text(row(R.id.list_selected, 0), R.id.text_item_count), text(row(R.id.list_selected, 1), R.id.text_item_count)));
        assertEquals("2", navValue(11));

        DBMega catalog = new DBMega(act); // the catalog database keeps play counts the same way
        new DBKaraoke(act).getWritableDatabase().execSQL("insert into tb_hostest(code,count) values(?,?)", new Object[]{10004, 1});
        catalog.updateHostestSong(10004);
        assertEquals(2, catalog.findHostestSongCount(10004));
        assertEquals(0, catalog.loadMegaSong().size());
    }

    /** Remix: only the songs holding REMIX, and the drawer row shows their number. */
    @Test
    public void remix() {
        assertEquals("1", navValue(12));
        nav(12);
        assertEquals("Remix", text(R.id.text_main_title));
        assertEquals(asList("Dancing Queen (REMIX)"), songs(R.id.list_music));
    }

    /** Drawer: the arrow opens it, its rows show the counts, an item closes it and names the screen. */
    @Test
    public void drawer() {
        DrawerLayout drawer = act.findViewById(R.id.drawer_layout);
        click(R.id.image_drawer_left);
        assertTrue(frames(() -> drawer.isDrawerOpen(Gravity.START)));
        List<String> counts = new ArrayList<>();
        for (int id = 5; id <= 12; id++) counts.add(navValue(id));
        assertEquals(asList("15", "6", "3", "2", "0", "0", "0", "1"), counts);
        nav(7);
        assertTrue(frames(() -> !drawer.isDrawerOpen(Gravity.START)));
        assertEquals("Styles", text(R.id.text_main_title));
    }

    /** Back: closes the drawer, returns to the song list with filters cleared, then asks, then finishes. */
    @Test
    public void backKey() {
        DrawerLayout drawer = act.findViewById(R.id.drawer_layout);
        click(R.id.image_drawer_left);
        assertTrue(frames(() -> drawer.isDrawerOpen(Gravity.START)));
        pressBack();
        assertTrue(frames(() -> !drawer.isDrawerOpen(Gravity.START)));
        nav(7);
        tap(R.id.list_style, 2);
        assertEquals(3, songs(R.id.list_music).size());
        pressBack(); // the style screen pushed from the drawer comes back
        assertEquals("Styles", text(R.id.text_main_title));
        pressBack();
        assertEquals("Songs", text(R.id.text_main_title));
        assertEquals(15, songs(R.id.list_music).size());
        nav(6); // singers, then songs, from the drawer: Back returns to the singers
        nav(5);
        pressBack();
        assertEquals("Singers", text(R.id.text_main_title));
        pressBack();
        nav(7); // a screen left by Back does not come back
        pressBack();
        assertEquals("Songs", text(R.id.text_main_title));
        pressBack();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
        pressBack();
        assertTrue(act.isFinishing());
        host.step();
        assertFalse(AppHost.listeners().contains(act)); // the closed screen no longer hears the box
    }

    /** About: the app's name and version; the return arrow closes it. */
    @Test
    public void about() {
        nav(13);
        assertTrue(host.top() instanceof AboutActivity);
        List<String> shown = AppHost.texts(host.top().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Karaoke Remote") && shown.contains("Version 1.0"));
        host.top().findViewById(R.id.image_title_return).performClick();
        host.step();
        assertTrue(host.top() instanceof MainActivity);
    }

    /** Tapping a song with no box shows the "no device" message, queues and sends nothing. */
    @Test
    public void tapWithoutBox() throws Exception {
        assertTrue("a box still answers", host.runUntil(8000, () -> !act.isConnected()));
        DVDBase.bufferCmd = ""; // nothing left to resend from earlier tests
        try (DatagramSocket box = new DatagramSocket(18001, InetAddress.getByName("127.0.0.1"))) {
            box.setSoTimeout(700);
            tap(R.id.list_music, 0);
            assertEquals("No device connected", ShadowToast.getTextOfLatestToast());
            assertTrue(App.arrayMusicSelected.isEmpty());
            assertThrows(SocketTimeoutException.class, () -> box.receive(new DatagramPacket(new byte[1500], 1500)));
        }
    }

    /** Search: initials of Han and Latin names, song and singer, any case; code prefix; name fragment. */
    @Test
    public void searchRules() {
        type("ZJL");
        assertEquals(JAY, songs(R.id.list_music));
        clear();
        type("qhc");
        assertEquals(asList("青花瓷"), songs(R.id.list_music));
        clear();
        type("DQ");
        assertEquals(asList("Dancing Queen", "Dancing Queen (REMIX)"), songs(R.id.list_music));
        clear();
        type("1001");
        assertEquals(6, songs(R.id.list_music).size());
        clear();
        type("rock");
        assertEquals(asList("We Will Rock You (HOT)"), songs(R.id.list_music));
    }

    /** Type and language filters combine, each keeps the other, the first language entry resets only language. */
    @Test
    public void filtersCombined() {
        click(R.id.text_music_midi);
        language("Chinese");
        assertEquals(asList("传奇 (HOT)", "双截棍", "月亮代表我的心", "稻香"), songs(R.id.list_music));
        language("English");
        assertEquals(asList("Mamma Mia", "Someone Like You", "We Will Rock You (HOT)"), songs(R.id.list_music));
        click(R.id.text_music_mtv);
        assertEquals(asList("Bohemian Rhapsody", "Dancing Queen"), songs(R.id.list_music));
        type("Q");
        assertEquals(asList("Bohemian Rhapsody", "Dancing Queen"), songs(R.id.list_music));
        clear();
        language("All");
        assertEquals(Color.GREEN, ((TextView) act.findViewById(R.id.text_music_mtv)).getCurrentTextColor());
        assertEquals(asList("Bohemian Rhapsody", "Dancing Queen", "红豆", "青花瓷"), songs(R.id.list_music));
    }

    /** Favourites: the row heart toggles, the count follows, the favourites screen heart removes. */
    @Test
    public void favouriteRules() {
        for (int pos : new int[]{0, 1, 0}) row(R.id.list_music, pos).findViewById(R.id.text_item_love).performClick();
        ImageView heart = row(R.id.list_music, 0).findViewById(R.id.text_item_love);
        assertEquals(R.drawable.ic_action_w_love_e, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertEquals("1", navValue(10));
        nav(10);
        assertEquals(asList("Dancing Queen"), songs(R.id.list_selected));
        row(R.id.list_selected, 0).findViewById(R.id.text_item_love).performClick();
        host.step();
        assertEquals("0", navValue(10));
    }

    /** Song, favourite, most-played and queue rows: a row reused for a song whose singer the index lacks shows no singer. */
    @Test
    public void unknownSingerShowsNone() {
        for (int pos : new int[]{0, 1}) {
            row(R.id.list_music, pos).findViewById(R.id.text_item_love).performClick();
            row(R.id.list_music, pos).findViewById(R.id.text_item_order).performClick();
        }
        unknownSinger(R.id.list_music);
        App.arrayMusicSelected.addAll(asList(10004, 10001));
        for (int item : new int[]{10, 11, 9}) {
            nav(item);
            unknownSinger(R.id.list_selected);
        }
    }

    // ---- helpers: the app's own views, found as a user would see them

    /** Binds the shown row 0 again, to song 1 given a singer index the index does not list. */
    private void unknownSinger(int listId) {
        AbsListView list = act.findViewById(listId);
        View r = row(listId, 0);
        assertFalse(text(r, R.id.text_song_singer).isEmpty());
        MegaSong song = (MegaSong) list.getItemAtPosition(1);
        int singer = song.idSinger;
        song.idSinger = 4095;
        try {
            assertEquals("", text(list.getAdapter().getView(1, r, list), R.id.text_song_singer));
        } finally {
            song.idSinger = singer;
        }
    }

    private String text(int id) {
        return text(act.getWindow().getDecorView(), id);
    }

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /** Draws frames until done holds: Robolectric draws none, and the drawer slides only when drawn. */
    private boolean frames(BooleanSupplier done) {
        View root = act.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        return host.runUntil(5000, () -> {
            root.draw(canvas);
            return done.getAsBoolean();
        });
    }

    private void click(int id) {
        act.findViewById(id).performClick();
        host.step();
    }

    private void pressBack() {
        act.onBackPressed();
        host.step();
    }

    private void clear() {
        click(R.id.image_search_clear);
    }

    /** Types text key by key into the shown search box. */
    private void type(String s) {
        EditText box = act.findViewById(R.id.edit_search_text);
        for (char c : s.toCharArray()) box.append(String.valueOf(c));
        host.step();
    }

    /** Taps the language bar entry with this label. */
    private void language(String label) {
        ViewGroup bar = act.findViewById(R.id.hlist_root);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View v = bar.getChildAt(i);
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(label)) {
                v.performClick();
                host.step();
                return;
            }
        }
        throw new AssertionError("no language " + label);
    }

    private int count(int listId) {
        return ((AbsListView) act.findViewById(listId)).getCount();
    }

    private List<String> songs(int listId) {
        AbsListView list = act.findViewById(listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) out.add(((MegaSong) list.getItemAtPosition(i)).name);
        return out;
    }

    /** The laid-out row view at pos, scrolled into view. */
    private View row(int listId, int pos) {
        host.step();
        AbsListView list = act.findViewById(listId);
        list.setSelection(pos);
        host.step();
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    private void tap(int listId, int pos) {
        View r = row(listId, pos);
        AbsListView list = act.findViewById(listId);
        list.performItemClick(r, pos, list.getItemIdAtPosition(pos));
        host.step();
    }

    private int navPos(int item) {
        AbsListView nav = act.findViewById(R.id.list_nav_left);
        for (int i = 0; i < nav.getCount(); i++) if (((XSetupItem) nav.getItemAtPosition(i)).id == item) return i;
        throw new AssertionError("no drawer item " + item);
    }

    /** Taps drawer item number item (XSetupItem.id). */
    private void nav(int item) {
        tap(R.id.list_nav_left, navPos(item));
    }

    /** The value a drawer row shows. */
    private String navValue(int item) {
        return text(row(R.id.list_nav_left, navPos(item)), R.id.text_item_content);
    }
}
