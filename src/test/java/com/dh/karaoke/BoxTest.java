package com.dh.karaoke;

import static com.dh.karaoke.AppHost.image;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dh.activity.MainActivity;
import com.dh.mega.MegaSong;
import com.dh.view.RoundValue;
import com.dh.view.ValueView;

import box.KaraokeBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs through the box, with the stand-in as the box on loopback (the pom points the app at 18001). */
@RunWith(RobolectricTestRunner.class)
public class BoxTest {
    private final AppHost host = new AppHost();
    private KaraokeBox box;
    private MainActivity main;

    private void open() throws IOException {
        main = host.launchWithBox(null, 60000);
        box = host.box;
    }

    @After
    public void close() {
        host.closeAll();
    }

    /** The codes shown by the queue screen's rows. */
    private static List<String> shownCodes(ListView selected) {
        List<String> out = new ArrayList<>();
        for (int r = 0; r < selected.getChildCount(); r++) {
            out.add(((TextView) selected.getChildAt(r).findViewById(R.id.text_song_code)).getText().toString());
        }
        return out;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The title bar's Wi-Fi icon is lit while the box talks and dims about 7 s after it falls silent. */
    @Test
    public void wifiIconFollowsTheBox() throws IOException {
        open();
        ImageView wifi = main.findViewById(R.id.image_nav_wifi);
        assertTrue(host.runUntil(3000, () -> wifi.getAlpha() == 1.0f));
        box.close();
        assertTrue(host.runUntil(10000, () -> wifi.getAlpha() == 0.1f));
    }

    /** A tapped row goes to the box; its list packet fills the queue screen and the count; the title names the song playing. */
    @Test
    public void tappedSongIsQueuedAndPlayed() throws IOException {
        open();
        List<Integer> codes = host.queueRows(main, box, 0, 1);
        MegaSong playing = App.megaData.findSongByCode(codes.get(0));
        MegaSong queued = App.megaData.findSongByCode(codes.get(1));
        assertTrue(host.runUntil(3000, () -> text(R.id.text_nav_title).equals(playing.name)));
        assertEquals("1", text(R.id.text_title_remain));

        host.nav(main, 9);
        ListView selected = main.findViewById(R.id.list_selected);
        assertEquals(1, selected.getCount());
        List<String> shown = AppHost.texts(selected);
        assertTrue(shown.toString(), shown.contains(queued.name) && shown.contains(String.format("%05d", queued.code)));
    }

    /** Up, down and remove on the queue screen change the box's queue, and the screen follows. */
    @Test
    public void queueScreenEditsTheBoxQueue() throws IOException {
        open();
        List<Integer> c = host.queueRows(main, box, 0, 1, 2);
        host.nav(main, 9);
        ListView selected = main.findViewById(R.id.list_selected);
        int[][] steps = {{R.id.text_item_up, 1}, {R.id.text_item_dn, 0}, {R.id.text_item_remove, 1}};
        List<List<Integer>> after = List.of(List.of(c.get(2), c.get(1)), List.of(c.get(1), c.get(2)), List.of(c.get(1)));
        for (int i = 0; i < steps.length; i++) {
            selected.getChildAt(steps[i][1]).findViewById(steps[i][0]).performClick();
            List<Integer> want = after.get(i);
            List<String> shown = new ArrayList<>();
            want.forEach(code -> shown.add(String.format("%05d", code)));
            assertTrue(host.runUntil(3000, () -> box.queue().equals(want) && App.arrayMusicSelected.equals(want)
                    && shownCodes(selected).equals(shown)));
        }
    }

    /** Each playback button sends its key; the box's event packet sets the buttons' images and enabled states. */
    @Test
    public void playbackButtonsFollowTheBox() throws IOException {
        open();
        List<Integer> codes = host.queueRows(main, box, 0, 1);
        ImageView pause = main.findViewById(R.id.image_ctrl_pause), vocal = main.findViewById(R.id.image_ctrl_vocal),
                male = main.findViewById(R.id.image_ctrl_male), score = main.findViewById(R.id.image_ctrl_score),
                dance = main.findViewById(R.id.image_ctrl_dance), replay = main.findViewById(R.id.image_ctrl_replay),
                next = main.findViewById(R.id.image_ctrl_next);
        assertTrue(host.runUntil(3000, () -> pause.isEnabled() && image(pause) == R.drawable.i_pause));
        assertEquals(R.drawable.i_vocal_off, image(vocal));
        assertEquals(R.drawable.i_double, image(male));

        host.press(box, pause, () -> image(pause) == R.drawable.i_play && box.event()[5] == 2);
        host.press(box, pause, () -> image(pause) == R.drawable.i_pause && box.event()[5] == 1);
        host.press(box, vocal, () -> image(vocal) == R.drawable.i_vocal_on);
        host.press(box, male, () -> image(male) == R.drawable.i_male);
        host.press(box, score, () -> box.event()[2] == 2 && score.isEnabled());
        host.press(box, dance, () -> box.event()[1] == 2 && dance.isEnabled());
        host.press(box, replay, () -> box.keys().contains(32) && pause.isEnabled());
        next.performClick();
        MegaSong second = App.megaData.findSongByCode(codes.get(1));
        assertTrue(host.runUntil(3000, () -> text(R.id.text_nav_title).equals(second.name)));
        next.performClick();
        assertTrue(host.runUntil(3000, () -> !pause.isEnabled() && !vocal.isEnabled() && !male.isEnabled() && !score.isEnabled()
                && !dance.isEnabled() && pause.getAlpha() == 0.3f));
        assertEquals(Arrays.asList(21, 22, 116, 117, 85, 54, 32, 25, 25), box.keys());
    }

    /** The knobs, the line editor and the default button send setup packets; the box's setup packet moves the knobs. */
    @Test
    public void audioKnobsTalkToTheBox() throws IOException {
        open();
        RoundValue volume = main.findViewById(R.id.round_audio_volume), key = main.findViewById(R.id.round_audio_key),
                tempo = main.findViewById(R.id.round_audio_tempo), melody = main.findViewById(R.id.round_audio_melody);
        RoundValue[] knobs = {volume, key, tempo, melody};
        int[] values = {5, -2, 1, 1};
        for (int i = 0; i < knobs.length; i++) { // as the knob does on a tap of its + or -
            knobs[i].setValueCur(values[i]);
            knobs[i].getOnValueListener().OnValueChange(knobs[i], values[i], true);
            int n = i;
            assertTrue(host.runUntil(3000, () -> box.knobs()[n] == values[n]));
        }
        assertArrayEquals(values, box.knobs());

        main.OnPlaceClick(volume, 3);
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_nav_audio_line_root).getVisibility());
        ValueView line = main.findViewById(R.id.value_audio);
        assertEquals(5, line.getValueCur());
        line.setValueCur(9); // as a drag on the line does, telling its listener when the finger lifts
        line.getListener().OnValueChange(line, 9, true);
        // Only the box's setup packet moves the knob while the line editor is open.
        assertTrue(host.runUntil(3000, () -> box.knobs()[0] == 9 && volume.getValueCur() == 9));
        main.findViewById(R.id.text_value_close).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.view_nav_audio_line_root).getVisibility());

        main.findViewById(R.id.text_ctrl_default).performClick();
        assertTrue(host.runUntil(3000, () -> Arrays.equals(box.knobs(), new int[]{15, 0, 0, 3})));
    }
}
