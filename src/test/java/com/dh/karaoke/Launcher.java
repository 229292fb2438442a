package com.dh.karaoke;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dh.activity.LogoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app from its launcher in Robolectric and keeps it running for launch.seconds
 * (default 10), printing the texts of each screen that comes to the front and saving a PNG of it
 * under target/. Once past the splash it plays launch.taps, one a second, showing the screen after
 * each. Not one of the tests: run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws IOException {
        long end = System.currentTimeMillis()
                + (long) (Double.parseDouble(System.getProperty("launch.seconds", "10")) * 1000);
        List<String> taps = new ArrayList<>(Arrays.asList(System.getProperty("launch.taps", "").split(",")));
        taps.removeIf(String::isEmpty);
        AppHost host = new AppHost();
        Activity shown = host.start(LogoActivity.class);
        int n = 0;
        show(shown, ++n, "");
        while (System.currentTimeMillis() < end) {
            final Activity before = shown;
            host.runUntil(Math.min(1000, end - System.currentTimeMillis()), () -> host.top() != before);
            if (host.top() != null && host.top() != shown) {
                shown = host.top();
                settle(host, shown);
                show(shown, ++n, "");
            } else if (!(shown instanceof LogoActivity) && !taps.isEmpty() && host.top() == shown) {
                String step = taps.remove(0);
                tap(shown, step);
                settle(host, shown);
                if (host.top() == shown) {
                    show(shown, ++n, " after " + step);
                }
            }
        }
        if (host.top() != null) {
            show(host.top(), ++n, "");
        }
        host.closeAll();
    }

    /**
     * One step of launch.taps: "back", a view's id name to click ("text_music_midi"), a list row
     * to tap ("list_nav_left@8", by position) or text for a box ("edit_search_text=ZJL").
     */
    private static void tap(Activity a, String step) {
        if (step.equals("back")) {
            a.onBackPressed();
            return;
        }
        String[] part = step.split("[@=]", 2);
        View v = a.findViewById(a.getResources().getIdentifier(part[0], "id", a.getPackageName()));
        if (step.contains("=")) {
            ((TextView) v).setText(part[1]);
        } else if (step.contains("@")) {
            AdapterView<?> list = (AdapterView<?>) v;
            int pos = Integer.parseInt(part[1]);
            list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, list.getItemIdAtPosition(pos));
        } else {
            v.performClick();
        }
    }

    /** Runs the looper a moment, drawing frames so that sliding drawers come to rest. */
    private static void settle(AppHost host, Activity a) {
        View root = a.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        host.runUntil(500, () -> {
            root.draw(canvas);
            return false;
        });
    }

    private static void show(Activity a, int n, String after) throws IOException {
        View root = a.getWindow().getDecorView();
        System.out.println("=== " + a.getClass().getSimpleName() + after + " ===");
        for (String t : AppHost.texts(root)) {
            System.out.println(t);
        }
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = "target/screen-" + n + "-" + a.getClass().getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(" + w + "x" + h + " -> " + file + ")");
    }
}
