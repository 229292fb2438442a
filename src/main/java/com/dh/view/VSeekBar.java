/*
 * Turns AbsSeekBar into a vertical bar. onMeasure runs the superclass with width and height
 * swapped, and onDraw lays out and draws the track and thumb itself from mScale, the progress
 * fraction. A touch passes through onTouchEvent to trackTouchEvent, which turns the y position
 * into a fraction, sets mScale and calls setProgress with mFromUser raised. setProgress recomputes
 * mScale from progress and max and hands it to onProgressRefresh, which places the thumb and
 * notifies the OnVSeekBarChangeListener. The listener hears of start, stop and progress only while
 * the view is enabled.
 */
package com.dh.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.AbsSeekBar;

import com.dh.karaoke.R;

public class VSeekBar extends AbsSeekBar {
    private static final String TAG = "VSeekBar";
    private static final boolean DEBUG = true;

    public interface OnVSeekBarChangeListener {
        void onProgressChanged(VSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(VSeekBar seekBar);

        void onStopTrackingTouch(VSeekBar seekBar);
    }

    /**
     * Receives start, stop and progress callbacks; each is sent only while the view is enabled,
     * and a null listener is skipped.
     */
    private OnVSeekBarChangeListener mOnVSeekBarChangeListener;

    private Drawable mProgressDrawable;
    private Drawable mThumb;

    /**
     * Track width in pixels used by onDraw; init replaces it with seekTrackWidth or the minimum
     * width.
     */
    private int mMaxWidth = 10;
    /**
     * Progress as a fraction of max, 0 at the bottom and 1 at the top; written by setProgress and
     * trackTouchEvent, read by onDraw.
     */
    private float mScale = 0.5f;
    /**
     * True only while trackTouchEvent calls setProgress, so listeners get fromUser true for drags
     * and false for programmatic changes.
     */
    private boolean mFromUser = false;

    public void setOnVSeekBarChangeListener(OnVSeekBarChangeListener l) {
        mOnVSeekBarChangeListener = l;
    }

    /**
     * Notification that the drag has started
     */
    void onStartTrackingTouch() {
        if (isEnabled() == true) {
            if (mOnVSeekBarChangeListener != null)
                mOnVSeekBarChangeListener.onStartTrackingTouch(this);
        } else {
            Log.e(TAG, "disabled()");
        }
    }

    /**
     * Notification that the drag has stopped
     */
    void onStopTrackingTouch() {
        if (isEnabled() == true) {
            if (mOnVSeekBarChangeListener != null)
                mOnVSeekBarChangeListener.onStopTrackingTouch(this);
        } else {
            Log.e(TAG, "disabled()");
        }
    }

    /**
     * Notification that progress has changed. AbsSeekBar's own hook is package-private and cannot
     * be overridden here, so setProgress calls this one.
     */
    void onProgressRefresh(float scale, boolean fromUser) {
        if (DEBUG)
            Log.d(TAG, "onProgressRefresh(scale:" + scale + ",fromUser:" + fromUser + ")");
        mScale = scale;
        Drawable drawable = mThumb;
        if (drawable != null) {
            // Positions the thumb right away so it matches the new scale even before the next
            // draw.
            setThumbPos(getHeight(), drawable, scale, Integer.MIN_VALUE);
            invalidate();
        }

        if (isEnabled() == true) {
            if (mOnVSeekBarChangeListener != null)
                mOnVSeekBarChangeListener.onProgressChanged(this, getProgress(), fromUser);
        } else {
            Log.e(TAG, "无效控件！");
        }
    }

    private void setThumbPos(int h, Drawable thumb, float scale, int gap) {
        if (DEBUG)
            Log.d(TAG, "setThumbPos(h:" + h + ",scale:" + scale + ",gap:" + gap + ")");
        // The thumb travels over the content height minus twice the thumb offset, and scale 1 puts
        // it at the top. Example: height 200, paddings 10, offset 0 give 180; scale 0.25 gives
        // thumbPos 135, so the thumb centre sits 145 px from the top.
        int available = h - getPaddingTop() - getPaddingBottom();
        int thumbW = thumb.getIntrinsicWidth();
        int thumbH = thumb.getIntrinsicHeight();
        available -= getThumbOffset() * 2;

        int thumbPos = (int) (available - available * scale);
        int leftBound, rightBound;
        // Centres the thumb horizontally on the view.
        leftBound = getWidth() / 2;
        leftBound -= thumbW / 2;
        rightBound = leftBound + thumbW;
        int topBound = thumbPos - thumbH / 2 + getPaddingTop() + getThumbOffset();
        int bottomBound = topBound + thumbH;
        thumb.setBounds(leftBound, topBound, rightBound, bottomBound);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.VSeekBar);

        // seekTrackWidth sets the track width. Without it, the track is as wide as the minimum
        // width.
        if (a.hasValue(R.styleable.VSeekBar_seekTrackWidth))
            mMaxWidth = a.getDimensionPixelOffset(R.styleable.VSeekBar_seekTrackWidth, 10);
        else
            mMaxWidth = getMinimumWidth();

        // Computes mScale from the progress already held, so the first draw places the thumb
        // correctly.
        setProgress(getProgress());

        a.recycle();
    }

    public VSeekBar(Context context) {
        this(context, null);

        init(context, null, 0);
    }

    public VSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);

        init(context, attrs, 0);
    }

    public VSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs, defStyle);
    }

    @Override
    public synchronized void setMax(int max) {
        super.setMax(max);
        // Recomputes mScale from the current progress and the new max.
        setProgress(getProgress());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas c) {
        if (DEBUG) Log.d(TAG, "onDraw()");
        if (DEBUG) Log.d(TAG, "maxWidth:" + mMaxWidth);
        // Draws the track centred horizontally, mMaxWidth wide, over the same vertical span the
        // thumb travels; both drawables come from setProgressDrawable and setThumb and must be set
        // before drawing.
        mProgressDrawable.setBounds(
                (getWidth() - mMaxWidth) / 2,
                getPaddingTop() + getThumbOffset(),
                (getWidth() + mMaxWidth) / 2,
                getHeight() - getPaddingBottom() - getThumbOffset()
        );
        mProgressDrawable.draw(c);

        // Repositions the thumb from mScale on every draw, replacing any bounds the superclass
        // gave it.
        setThumbPos(getHeight(), mThumb, mScale, 0);
        mThumb.draw(c);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with swapped dimensions so the bar lies vertically
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The superclass measured a horizontal bar, so its width becomes this view's height; a 300
        // by 40 result becomes 40 by 300.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    /**
     * Define the drawable used for thumb.
     *
     * @param thumb Drawable representing the thumb
     */
    @Override
    public void setThumb(Drawable thumb) {
        // Keeps its own reference because onDraw positions and draws the thumb directly;
        // setProgressDrawable does the same for the track.
        mThumb = thumb;
        super.setThumb(thumb);
        invalidate();
    }

    /**
     * Define the drawable used for the progress.
     *
     * @param d The drawable used for the progress.
     */
    @Override
    public void setProgressDrawable(Drawable d) {
        mProgressDrawable = d;
        super.setProgressDrawable(d);
        invalidate();
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        Log.e(TAG, "setProgress(" + progress + ")");
        // With max 0 the scale is left unchanged, which avoids a division by zero. Example:
        // progress 30 of max 100 gives mScale 0.3. The progress kept is clamped to 0..max.
        if (getMax() > 0) {
            mScale = (float) getProgress() / getMax();
            invalidate();
            // Routes the change to the thumb and the listener, flagged as from the user only
            // during a drag.
            onProgressRefresh(mScale, mFromUser);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass receives width and height swapped, matching the rotated measurement.
        super.onSizeChanged(h, w, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, so it consumes no touch events.
        if (!isEnabled()) {
            Log.d(TAG, "not is Enabled()");
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Start is reported before the first progress change of the drag.
                onStartTrackingTouch();
                trackTouchEvent(event);
                setPressed(true);
                // Each touch step re-runs onSizeChanged with the current size, which reaches the
                // superclass swapped.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;

            case MotionEvent.ACTION_MOVE:
                trackTouchEvent(event);
                // Stops a scrolling parent from taking over the vertical drag.
                attemptClaimDrag();
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;

            case MotionEvent.ACTION_UP:
                trackTouchEvent(event);
                onStopTrackingTouch();
                setPressed(false);
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;

            case MotionEvent.ACTION_CANCEL:
                onStopTrackingTouch();
                setPressed(false);
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
        }
        // While enabled, every action, including ones not listed, is reported as handled.
        return true;
    }

    private void trackTouchEvent(MotionEvent event) {
        final int H = getHeight();
        final int available = H - getPaddingBottom() - getPaddingTop();
        final int pos = (int) event.getY();
        float scale;
        if (DEBUG)
            Log.d(TAG, "trackTouchEvent:" + event);
        // Touches below the bottom padding give 0 and above the top padding give 1. Example:
        // height 220, paddings 10, y 60 gives (220-10-60)/200 = 0.75, which with max 100 becomes
        // progress 75.
        if (pos > H - getPaddingBottom()) {
            scale = 0.0f;
        } else if (pos < getPaddingTop()) {
            scale = 1.0f;
        } else {
            scale = (float) (H - getPaddingBottom() - pos) / available;
        }
        mScale = scale;
        final float progress = scale * getMax();

        // Marks this setProgress as user-driven for the listener, then clears the flag.
        mFromUser = true;
        setProgress((int) progress);
        mFromUser = false;
    }

    private void attemptClaimDrag() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

}
