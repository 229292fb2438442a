package com.dh.karaoke;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dh.activity.LogoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app from its launcher in Robolectric and keeps it running for launch.seconds
 * (default 10), printing the texts of each screen that comes to the front and saving a PNG of it
 * under target/. Not one of the tests: run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws IOException {
        long end = System.currentTimeMillis()
                + (long) (Double.parseDouble(System.getProperty("launch.seconds", "10")) * 1000);
        AppHost host = new AppHost();
        Activity shown = host.start(LogoActivity.class);
        int n = 0;
        show(shown, ++n);
        while (System.currentTimeMillis() < end) {
            final Activity before = shown;
            host.runUntil(end - System.currentTimeMillis(), () -> host.top() != before);
            if (host.top() != null && host.top() != shown) {
                shown = host.top();
                host.runUntil(300, () -> false);
                show(shown, ++n);
            }
        }
        if (shown != null) {
            show(shown, ++n);
        }
        host.closeAll();
    }

    private static void show(Activity a, int n) throws IOException {
        View root = a.getWindow().getDecorView();
        System.out.println("=== " + a.getClass().getSimpleName() + " ===");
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
