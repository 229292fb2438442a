/*
 * Draws a column of horizontal bars, one per state, each filled in the enable or disable colour.
 * Colours and bar count come from the VfdDisc attribute set, and the count is raised to at least
 * 2. States can be set as a whole array, by index, or from a byte buffer through checkDotCodes,
 * which reads one bit per code with VfdDot.checkDot. The state array, not mArrayCount, decides how
 * many bars are drawn, while mArrayCount and the style set the row pitch. Unlike VfdDisc, changes
 * made through setState, setDiscState and setDotCodes redraw on their own.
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
 * 行形图形显示器
 */

public class VfdEq extends View {
    private static final boolean DEBUG = false;
    private static final String TAG = "VfdEq";

    /**
     * Style values stored in mArrayStyle; onDraw compares against them to pick the row pitch.
     */
    public static final int STYLE_H_LINE = 0x00;
    public static final int STYLE_V_LINE = 0x01;
    public static final int STYLE_H_L_LAST = 0x02;
    public static final int STYLE_H_R_LAST = 0x03;
    public static final int STYLE_MATRIX_LINE = 0x04;

    private int mEnableColor = Color.BLUE;
    private int mDisableColor = Color.LTGRAY;

    private int mArrayRows = 5;
    private int mArrayCols = 5;
    private int mArrayCount = 5;

    private boolean[] mArrayState = null;
    private int[] mArrayCodes = new int[0];
    /**
     * Defaults to one bar per row over the full content height.
     */
    private int mArrayStyle = STYLE_H_LINE;

    private Paint paint = new Paint();
    private RectF rect = new RectF();

    public VfdEq(Context context) {
        super(context);
        init(null, 0);
    }

    public VfdEq(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public VfdEq(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Uses the VfdDisc attribute set: count, enable colour and disable colour.
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.VfdDisc, defStyle, 0);

        mEnableColor = a.getColor(R.styleable.VfdDisc_discEnableColor, mEnableColor);
        mDisableColor = a.getColor(R.styleable.VfdDisc_discDisableColor, mDisableColor);
        mArrayCount = a.getInteger(R.styleable.VfdDisc_discCount, mArrayCount);

        a.recycle();

        // The states exist from the start, so setState and getState work before the first draw.
        if (mArrayCount < 2) mArrayCount = 2;
        mArrayState = new boolean[mArrayCount];
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        int contentWidth = getWidth() - paddingLeft - paddingRight;
        int contentHeight = getHeight() - paddingTop - paddingBottom;

        // 设定数组尺寸
        if (mArrayCount < 2) mArrayCount = 2;
        // init has already allocated the states; this only guards the draw.
        if (mArrayState == null) mArrayState = new boolean[mArrayCount];

        // 计算每一条线占用的行高
        float steph = contentHeight / mArrayCount;
        float stepWidth = contentWidth / mArrayCount;

        // 计算块的实际占用尺寸

        if (mArrayStyle == STYLE_H_LINE) {
            steph = contentHeight / mArrayCount;
        } else if (mArrayStyle == STYLE_V_LINE) {
            stepWidth = contentHeight / mArrayCount;
        } else if (mArrayStyle == STYLE_H_L_LAST) {
            // Dividing by count - 1 spreads the bar tops over the full height, e.g. 100 px and 5
            // bars give a pitch of 25 and a last bar starting at the bottom edge.
            steph = contentHeight / (mArrayCount - 1);
        } else if (mArrayStyle == STYLE_H_R_LAST) {
            steph = contentHeight / (mArrayCount - 1);
        } else if (mArrayStyle == STYLE_MATRIX_LINE) {
            steph = contentHeight / mArrayCount;
            stepWidth = contentWidth / mArrayCount;
        }

        rect.set(paddingLeft,
                paddingTop,
                paddingLeft + contentWidth,
                paddingTop + contentHeight);

        if (rect.width() <= rect.height()) {
            rect.top += (rect.height() - rect.width()) / 2;
            rect.bottom = rect.top + rect.width();
        } else {
            rect.left += (rect.width() - rect.height()) / 2;
            rect.right = rect.left + rect.height();
        }

        // 准备绘图的画笔
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1.0f);

        // Bars span the padded width, so the bounds are reset from the view size, with the right
        // edge 3 px further in.
        rect.left = paddingLeft;
        rect.right = getWidth() - paddingRight - 3;
        rect.top = paddingTop;
        rect.bottom = getHeight() - paddingBottom;

        // Index 0 is drawn at the top, and bar count follows the array length, so an empty array
        // from setDotCodes draws nothing even though the count is raised to 2.
        for (int i = 0; i < mArrayState.length; i++) {
            // 选取颜色
            if (mArrayState[i] == false) {
                paint.setColor(mDisableColor);
            } else {
                paint.setColor(mEnableColor);
            }

            // 选取绘制的矩阵
            rect.top = paddingTop + (i * steph);
            // Each bar fills two thirds of its row, e.g. a 20 px pitch gives a 13.33 px bar and a
            // 6.67 px gap.
            rect.bottom = rect.top + steph / 3 * 2;

            // 叠加一块颜色
            canvas.drawRect(rect, paint);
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
     * 设置指示灯排列。
     */
    public void setDiscState(boolean[] state) {
        mArrayState = null;
        // The caller's array is copied and the count follows its length, which may differ from the
        // number of codes.
        mArrayState = state.clone();
        mArrayCount = state.length;
        invalidate();
    }

    /**
     * 获取指示灯排列。
     *
     * @return
     */
    public boolean[] getDiscState() {
        // Returns a copy, so callers cannot change the drawn states through it.
        return mArrayState.clone();
    }

    /**
     * 设置指示灯状态。
     *
     * @param index
     * @param state
     */
    public void setState(int index, boolean state) {
        // Out-of-range indexes are ignored without a redraw.
        if (index >= 0 && index < mArrayState.length) {
            mArrayState[index] = state;
            invalidate();
        }
    }

    /**
     * 获取指定序号的indicator的点亮状态。
     *
     * @param index
     * @return
     */
    public boolean getState(int index) {
        if (index >= 0 && index < mArrayState.length)
            return mArrayState[index];

        return false;
    }

    /**
     * 根据具体的编码对数据取值，数据发生变化时刷新显示。
     *
     * @param data
     */
    public void checkDotCodes(byte[] data) {
        if (mArrayCount < 2) mArrayCount = 2;
        if (mArrayState == null) mArrayState = new boolean[mArrayCount];

        // setState already invalidates on each write, so this comparison adds at most one more
        // request when a state changed.
        boolean[] olds = mArrayState.clone();
        // Code i drives state i; states beyond the number of codes keep their values.
        for (int i = 0; i < mArrayCodes.length; i++) {
            setState(i, VfdDot.checkDot(data, mArrayCodes[i]));
        }

        for (int i = 0; i < olds.length; i++) {
            if (mArrayState[i] != olds[i]) {
                invalidate();
                break;
            }
        }
    }


    /**
     * 设置各个点的编码。
     */
    public void setDotCodes(int[] arrayCodes) {
        // The bar count follows the number of codes, and all states restart as off.
        mArrayCount = arrayCodes.length;
        mArrayCodes = arrayCodes.clone();
        mArrayState = null;
        mArrayState = new boolean[mArrayCount];
        invalidate();
    }

    /**
     * 获取各个点的编码。
     *
     * @return
     */
    public int[] getDotCodes() {
        return mArrayCodes.clone();
    }

}
