/*
 * Draws a ring of arc segments inside the largest square that fits the padded area, each segment
 * lit or unlit from a boolean state array. Layout attributes set the colours, count and position
 * at construction, and setDiscCount then builds the state array with every segment lit except the
 * one at the position. Callers can change states by index, by whole array, by position, or by
 * passing a byte buffer to checkDotCodes. That method maps each entry of the code array to one
 * segment through VfdDot.checkDot and redraws only when a state changed. Only checkDotCodes calls
 * invalidate; the other setters leave redrawing to the caller.
 */
package com.dh.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dh.karaoke.R;

/**
 * VFD 轮形显示器
 */

public class VfdDisc extends View {
    private static final boolean DEBUG = false;
    private static final String TAG = "VfdDisc";

    private int mEnableColor = Color.BLUE;
    private int mDisableColor = Color.LTGRAY;

    /**
     * With a count of 1 or less, onDraw draws one full ring in the enable colour and ignores the
     * states.
     */
    private int mDiscCount = 8;
    /**
     * Index of the one segment that setDiscCount and setDiscPos leave unlit; every other segment
     * is lit.
     */
    private int mDiscPos = 0;
    /**
     * Kept at length mDiscCount by setDiscCount, and empty when the count is below zero.
     */
    private boolean[] mDiscState = null;
    /**
     * Stays empty until setDotCodes is called, and checkDotCodes reads it.
     */
    private int[] mDiscCodes = new int[0];

    Paint paint = new Paint();
    RectF rect = new RectF();

    public VfdDisc(Context context) {
        super(context);
        init(null, 0);
    }

    public VfdDisc(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public VfdDisc(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.VfdDisc, defStyle, 0);

        mEnableColor = a.getColor(R.styleable.VfdDisc_discEnableColor, mEnableColor);
        mDisableColor = a.getColor(R.styleable.VfdDisc_discDisableColor, mDisableColor);
        mDiscCount = a.getInteger(R.styleable.VfdDisc_discCount, mDiscCount);
        mDiscPos = a.getInteger(R.styleable.VfdDisc_discPosition, mDiscPos);

        a.recycle();

        // Runs last so the state array is sized and filled from the count and position just read
        // from the attributes.
        setDiscCount(mDiscCount);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        int contentWidth = getWidth() - paddingLeft - paddingRight;
        int contentHeight = getHeight() - paddingTop - paddingBottom;

        // 弧形的宽度
        int arcWidth;
        // The stroke width is a quarter of the shorter content side, e.g. a 200x300 content area
        // gives 50 px.
        if (contentHeight < contentWidth)
            arcWidth = contentHeight / 4;
        else
            arcWidth = contentWidth / 4;

        rect.set(paddingLeft,
                paddingTop,
                paddingLeft + contentWidth,
                paddingTop + contentHeight);

        // Shrinks the longer side to make a centred square, e.g. 200x300 moves top down by 50 and
        // makes bottom top+200.
        if (rect.width() <= rect.height()) {
            rect.top += (rect.height() - rect.width()) / 2;
            rect.bottom = rect.top + rect.width();
        } else {
            rect.left += (rect.width() - rect.height()) / 2;
            rect.right = rect.left + rect.height();
        }

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        paint.setColor(mDisableColor);
        paint.setStrokeWidth(arcWidth);

        // Android strokes straddle the path, so insetting by half the stroke keeps the whole band
        // inside the square.
        rect.left += arcWidth / 2;
        rect.right -= arcWidth / 2;
        rect.top += arcWidth / 2;
        rect.bottom -= arcWidth / 2;

        if (mDiscCount > 1) {
            for (int i = 0; i < mDiscCount; i++) {
                // Relies on setDiscCount keeping the array length equal to mDiscCount.
                if (mDiscState[i] == false)
                    paint.setColor(mDisableColor);
                else
                    paint.setColor(mEnableColor);

                // Angles run clockwise from 3 o'clock; with 8 segments each unit is 45 degrees and
                // each arc spans 36, leaving a 9 degree gap; with 7 the integer unit of 51 covers
                // only 357 degrees.
                int unitArc = 360 / mDiscCount;
                int startarc = unitArc * i;
                int arcExtent = unitArc * 8 / 10;
                canvas.drawArc(rect, startarc, arcExtent, false, paint);
            }
        } else {
            paint.setColor(mEnableColor);
            canvas.drawArc(rect, 0, 360, false, paint);
        }
    }

    /**
     * 设置工作时的颜色
     *
     * @param color
     */
    public void setEnableColor(int color) {
        mEnableColor = color;
    }

    /**
     * 获取工作时的颜色
     *
     * @return
     */
    public int getEnableColor() {
        return mEnableColor;
    }

    /**
     * 设置非工作时的颜色
     *
     * @param color
     */
    public void setDisableColor(int color) {
        mDisableColor = color;
    }

    /**
     * 获取非工作时的颜色
     *
     * @return
     */
    public int getDisableColor() {
        return mDisableColor;
    }

    /**
     * 设置指示灯个数
     *
     * @param count
     */
    public void setDiscCount(int count) {
        mDiscCount = count;

        // An array of the right length is reused, but it is still refilled below.
        if (mDiscState != null && mDiscState.length != mDiscCount)
            mDiscState = null;

        if (mDiscState == null)
            mDiscState = new boolean[Math.max(mDiscCount, 0)];

        assert mDiscState != null;
        // A negative count gives an empty array whose length differs from the count, so the fill
        // is skipped.
        if (mDiscState.length == mDiscCount)
            for (int i = 0; i < mDiscCount; i++)
                mDiscState[i] = i == mDiscPos ? false : true;
    }

    /**
     * 获取指示灯个数
     *
     * @return
     */
    public int getDiscCount() {
        return mDiscCount;
    }

    /**
     * 设置指示灯排列。
     */
    public void setDiscState(boolean[] state) {
        setDiscCount(state.length);
        // setDiscCount first resizes the array to state.length, so the copy fits; the caller's
        // array is copied, not kept.
        System.arraycopy(state, 0, mDiscState, 0, mDiscCount);
    }

    /**
     * 获取指示灯排列。
     *
     * @return
     */
    public boolean[] getDiscState() {
        // Returns the internal array, so writes through it change what the next draw shows.
        return mDiscState;
    }

    /**
     * 设置指示灯状态。
     *
     * @param index
     * @param state
     */
    public void setState(int index, boolean state) {
        // Out-of-range indexes are ignored, which lets checkDotCodes pass more codes than
        // segments.
        if (index >= 0 && index < mDiscState.length)
            mDiscState[index] = state;
    }

    /**
     * 获取指定序号的indicator的点亮状态。
     *
     * @param index
     * @return
     */
    public boolean getState(int index) {
        if (index >= 0 && index < mDiscState.length)
            return mDiscState[index];

        return false;
    }

    /**
     * 设置一个亮灯。
     *
     * @param pos
     */
    public void setDiscPos(int pos) {
        mDiscPos = pos;
        // Rebuilds every state from the new position, discarding any states set one by one; a
        // position outside 0..count-1 leaves all segments lit.
        for (int i = 0; i < mDiscCount; i++)
            mDiscState[i] = i == mDiscPos ? false : true;
    }

    /**
     * 获取当前高亮的Disc位置。
     *
     * @return
     */
    public int getDiscPos() {
        return mDiscPos;
    }

    /**
     * 根据具体的编码对数据取值，数据发生变化时刷新显示。
     *
     * @param data
     */
    public void checkDotCodes(byte[] data) {
        // Snapshots the states so a redraw is requested only if at least one segment changed, e.g.
        // unchanged input costs no invalidate.
        boolean[] olds = mDiscState.clone();
        for (int i = 0; i < mDiscCodes.length; i++) {
            setState(i, VfdDot.checkDot(data, mDiscCodes[i]));
        }

        for (int i = 0; i < olds.length; i++) {
            if (mDiscState[i] != olds[i]) {
                invalidate();
                break;
            }
        }
    }

    /**
     * 设置各个点的编码。
     */
    public void setDotCodes(int[] arrayCodes) {
        mDiscCodes = arrayCodes.clone();
    }

    /**
     * 获取各个点的编码。
     *
     * @return
     */
    public int[] getDotCodes() {
        return mDiscCodes.clone();
    }
}
