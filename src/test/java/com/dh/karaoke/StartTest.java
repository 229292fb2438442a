/*
 * Starts the app at its splash in Robolectric, checks the version text, waits for the main screen,
 * then checks that a song row from the built-in index is shown.
 */
package com.dh.karaoke;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dh.activity.LogoActivity;
import com.dh.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Launcher: the splash shows the version, loads the built-in index and opens the song list. */
    @Test
    public void launcherShowsVersionThenSongList() {
        AppHost host = new AppHost();
        Activity logo = host.start(LogoActivity.class);
        assertTrue(AppHost.texts(logo.getWindow().getDecorView()).contains("Version 1.0"));

        assertTrue(host.runUntil(10000, () -> host.top() instanceof MainActivity));
        // The condition is never true, so this just runs pending work for 200 ms, letting the list
        // fill before its texts are read.
        host.runUntil(200, () -> false);
        List<String> shown = AppHost.texts(host.top().getWindow().getDecorView());
        // The list of texts is the failure message, so a failing run shows what was actually on
        // screen.
        assertTrue(shown.toString(), shown.contains("Bohemian Rhapsody") && shown.contains("Queen") && shown.contains("10004"));
        host.closeAll();
    }
}
