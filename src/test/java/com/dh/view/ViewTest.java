package com.dh.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The custom views, built in code as iBoxControl and the layouts build them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    // ---- LyricView

    /** Without lyric attributes the rows hold no text: drawing, filling and measuring a row work. */
    @Test
    public void lyricRowsWithoutText() {
        LyricView v = new LyricView(ctx);
        v.layout(0, 0, 300, 100);
        v.draw(canvas(v));
        v.fillLyrics(0);
        assertEquals(-2, v.getMaxWidth(1));
    }

    // ---- VSeekBar

    /** The change listener hears progress set by code and by a drag. */
    @Test
    public void seekBarTellsItsListener() {
        VSeekBar bar = seekBar();
        List<String> heard = new ArrayList<>();
        bar.setOnVSeekBarChangeListener(new VSeekBar.OnVSeekBarChangeListener() {
            @Override public void onProgressChanged(VSeekBar b, int progress, boolean fromUser) { heard.add(progress + " " + fromUser); }
            @Override public void onStartTrackingTouch(VSeekBar b) { }
            @Override public void onStopTrackingTouch(VSeekBar b) { }
        });
        bar.setProgress(30);
        bar.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 20, 100));
        assertEquals(List.of("30 false", "50 true"), heard);
    }

    /** A new max moves the thumb to where the kept progress belongs. */
    @Test
    public void seekBarThumbFollowsNewMax() {
        VSeekBar bar = seekBar();
        bar.setProgress(50);
        bar.setMax(200);
        VSeekBar ref = seekBar();
        ref.setMax(200);
        ref.setProgress(50);
        bar.draw(canvas(bar));
        ref.draw(canvas(ref));
        assertEquals(ref.getThumb().getBounds(), bar.getThumb().getBounds());
    }

    // ---- ValueView

    /** A drag past the top cell or below the view gives max or min, never a value outside them. */
    @Test
    public void valueDragStaysInRange() {
        ValueView v = new ValueView(ctx);
        v.layout(0, 0, 100, 340);
        List<Integer> heard = new ArrayList<>();
        v.setOnValueListener(new OnValueListener() {
            @Override public void OnValueChange(View view, int value, boolean fromUser) { heard.add(value); }
            @Override public void OnPlaceClick(View view, int place) { }
        });
        for (float y : new float[]{0, 400}) {
            v.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 170));
            v.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, y));
            v.onTouchEvent(touch(MotionEvent.ACTION_UP, 50, y));
        }
        assertEquals(List.of(15, 0), heard);
    }

    // ---- VFD views

    /** With a larger bottom padding every segment stays inside the content area. */
    @Test
    public void segmentsStayInsideUnevenPadding() {
        Vfd14Seg seg = new Vfd14Seg(ctx);
        seg.setPadding(0, 0, 0, 60);
        seg.layout(0, 0, 160, 360);
        List<Float> ys = new ArrayList<>();
        seg.draw(new Canvas(Bitmap.createBitmap(160, 360, Bitmap.Config.ARGB_8888)) {
            @Override public void drawLine(float x1, float y1, float x2, float y2, Paint p) {
                ys.add(y1);
                ys.add(y2);
            }
        });
        assertFalse(ys.isEmpty());
        for (float y : ys) assertTrue("y " + y, y >= 0 && y <= 300);
    }

    /** No discs (count 0, or an empty state array) is a count like any other. */
    @Test
    public void discWithNoDiscs() {
        VfdDisc disc = new VfdDisc(ctx);
        disc.setDiscCount(0);
        disc.setDiscState(new boolean[0]);
        assertEquals(0, disc.getDiscState().length);
    }

    /** A bar's state set on a new equaliser, before any draw or codes, is kept. */
    @Test
    public void eqStateBeforeFirstDraw() {
        VfdEq eq = new VfdEq(ctx);
        eq.setState(1, true);
        assertTrue(eq.getState(1));
    }

    /** LED data that comes before the views are given their codes changes nothing. */
    @Test
    public void ledDataBeforeCodes() {
        byte[] data = new byte[48];
        new VfdEq(ctx).checkDotCodes(data);
        new VfdDisc(ctx).checkDotCodes(data);
        new Vfd14Seg(ctx).checkDotCodes(data);
        new Vfd7Seg(ctx).checkDotCodes(data);
    }

    // ---- helpers

    /** A 40x200 bar of max 100 with a 10 px thumb. */
    private VSeekBar seekBar() {
        VSeekBar bar = new VSeekBar(ctx);
        ShapeDrawable thumb = new ShapeDrawable();
        thumb.setIntrinsicWidth(10);
        thumb.setIntrinsicHeight(10);
        bar.setThumb(thumb);
        bar.setProgressDrawable(new ColorDrawable());
        bar.setPadding(0, 0, 0, 0);
        bar.setThumbOffset(0);
        bar.setMax(100);
        bar.layout(0, 0, 40, 200);
        return bar;
    }

    private static Canvas canvas(View v) {
        return new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }
}
