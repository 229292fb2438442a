package com.dh.karaoke;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dh.activity.LogoActivity;
import com.dh.activity.MainActivity;
import com.dh.control.XSetupItem;
import com.dh.dvd.DVDPakEvent;
import com.dh.fragment.TabControlFragment;
import com.dh.mega.MegaSong;

import box.KaraokeBox;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app in Robolectric as Android would: the activities it starts are created and shown,
 * finished ones are destroyed, and the main looper keeps running in real time. Intents for other
 * apps (system settings) are kept in {@link #foreign}.
 */
public final class AppHost {
    private final List<ActivityController<? extends Activity>> live = new ArrayList<>();
    public final List<Intent> foreign = new ArrayList<>();
    private long clock = System.currentTimeMillis();
    /** Set once the launcher has run in this JVM: the message thread App.initApp starts lives on. */
    private static boolean launched;
    /** The UDP link App.initApp opened: it keeps port 8001 and its reader for the life of the JVM. */
    private static com.dh.data.ClientUDP link;
    /** The box stand-in launchWithBox started; closeAll closes it. */
    public KaraokeBox box;

    /**
     * Starts the box stand-in on 18001, where the pom points the app, with the built-in index and
     * sendFile to send when the app asks for one, then opens the song list and waits for the link.
     */
    public MainActivity launchWithBox(String sendFile, long songMillis) throws IOException {
        box = KaraokeBox.start(18001, List.of("src/main/res/raw/megidx"), sendFile, songMillis);
        MainActivity main = launchMain();
        assertTrue(runUntil(5000, main::isConnected));
        return main;
    }

    /**
     * Opens the song list as the app does. The first call in a JVM goes through the launcher,
     * whose App.initApp starts the message thread, the UDP link and the index load. Robolectric
     * ends each test's Application with onTerminate, which a device never calls and which drops
     * App's listener list and link; later calls restore those as the running process has them and
     * load the index and open the song list as the launcher does.
     */
    public MainActivity launchMain() {
        if (!launched) {
            start(LogoActivity.class);
            runUntil(10000, () -> top() instanceof MainActivity);
        } else {
            try {
                listenerField().set(null, new java.util.concurrent.CopyOnWriteArrayList<App.OnReviceEvent>());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            App.arrayMusicSelected.clear();
            App.currentMusic = 0;
            App.mContextLoad = RuntimeEnvironment.getApplication();
            App.mUdpClient = link;
            App.reloadListFile();
            MainActivity.setControl(TabControlFragment.getListControls().get(0));
            start(MainActivity.class).cleanFilter();
        }
        runUntil(200, () -> false);
        return (MainActivity) top();
    }

    public <T extends Activity> T start(Class<T> cls) {
        return cls.cast(start(new Intent(RuntimeEnvironment.getApplication(), cls)));
    }

    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            launched |= cls == LogoActivity.class;
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            if (link == null) {
                link = App.mUdpClient;
            }
            live.add(c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity in front, or null. */
    public Activity top() {
        return live.isEmpty() ? null : live.get(live.size() - 1).get();
    }

    /** One pass of the looper in real time: posted work runs, started activities open. */
    public void step() {
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - clock)));
        clock = now;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                start(next);
            } else {
                foreign.add(next);
            }
        }
        for (int i = live.size() - 1; i >= 0; i--) {
            if (live.get(i).get().isFinishing()) {
                live.remove(i).pause().stop().destroy();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the looper until done holds or ms of real time pass; says whether done held. */
    public boolean runUntil(long ms, BooleanSupplier done) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            step();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Destroys every activity still open, then closes the box stand-in if one was started. */
    public void closeAll() {
        for (int i = live.size() - 1; i >= 0; i--) {
            live.remove(i).pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (box != null) {
            box.close();
        }
    }

    /** Taps the drawer item with this id (NavItemAdapter's ids) and lets the app act on it. */
    public void nav(MainActivity main, int itemId) {
        ListView nav = main.findViewById(R.id.list_nav_left);
        for (int i = 0; i < nav.getAdapter().getCount(); i++) {
            if (((XSetupItem) nav.getAdapter().getItem(i)).id == itemId) {
                nav.performItemClick(nav.getAdapter().getView(i, null, nav), i, 0);
            }
        }
        runUntil(200, () -> false);
    }

    /**
     * Taps the shown song rows at these places of main's song list and returns their codes, each
     * time waiting until the box plays the first, queues the rest, and the app holds that queue.
     */
    public List<Integer> queueRows(MainActivity main, KaraokeBox box, int... rows) {
        ListView list = main.findViewById(R.id.list_music);
        step();
        List<Integer> codes = new ArrayList<>();
        for (int r : rows) {
            View row = list.getChildAt(r);
            list.performItemClick(row, list.getFirstVisiblePosition() + r, 0);
            codes.add(((MegaSong) row.getTag()).code);
            if (!runUntil(3000, () -> box.playing() == codes.get(0) && box.queue().size() == codes.size() - 1
                    && App.arrayMusicSelected.equals(box.queue()))) {
                throw new AssertionError("box plays " + box.playing() + ", queue " + box.queue() + ", app " + App.arrayMusicSelected);
            }
        }
        return codes;
    }

    /**
     * Clicks a playback button and waits until then holds and the app holds the box's answer (its
     * copy of the box's event packet), so that the next press starts from the box's state. Like a
     * thumb, it then pauses a moment, so the screen has shown that answer (the app posts it after
     * parsing it, and a press clears the copy to send its key) before the next press.
     */
    public void press(KaraokeBox box, View button, BooleanSupplier then) {
        button.performClick();
        DVDPakEvent e = MainActivity.dvdEvent;
        if (!runUntil(3000, () -> then.getAsBoolean()
                && Arrays.equals(box.event(), new int[]{e.screen, e.dance, e.score, e.vocal, e.sex, e.state}))) {
            throw new AssertionError("box event " + Arrays.toString(box.event()) + ", app " + e);
        }
        runUntil(100, () -> false);
    }

    /** App's receive listeners, the screens and parts that hear the box. */
    @SuppressWarnings("unchecked")
    public static List<App.OnReviceEvent> listeners() {
        try {
            return (List<App.OnReviceEvent>) listenerField().get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** App's private list of receive listeners, opened for the host. */
    private static java.lang.reflect.Field listenerField() throws NoSuchFieldException {
        java.lang.reflect.Field listeners = App.class.getDeclaredField("mListListner");
        listeners.setAccessible(true);
        return listeners;
    }

    /** The drawable resource an ImageView shows. */
    public static int image(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** The texts of the shown TextViews under v, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
