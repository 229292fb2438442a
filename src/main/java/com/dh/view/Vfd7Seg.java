/*
 * Draws one seven-segment digit as rounded rectangles on a grid of dot cells, or, in colon mode,
 * two square dots in its place. The eight flags in mSegment come from layout attributes in init,
 * from setSegment or setDotState, or from checkDotCodes, which reads one flag per code from a byte
 * buffer. SEG_H is drawn only in colon mode, where it lights both dots. onDraw rebuilds the layout
 * from the padded view size on every call. It reuses one RectF whose fields carry over from one
 * segment to the next. Only checkDotCodes asks for a redraw.
 */
package com.dh.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dh.karaoke.R;

import java.util.Arrays;

public class Vfd7Seg extends View {
    private static final String TAG = "VfdSeg";
    private static final boolean DEBUG = false;

    private static final int DEF_DOT_W_EDG = 2;
    private static final int DEF_DOT_H_EDG = 3;
    private static final int DEF_CORNER = 10;

    public static final int SEG_A = 0;
    public static final int SEG_B = 1;
    public static final int SEG_C = 2;
    public static final int SEG_D = 3;
    public static final int SEG_E = 4;
    public static final int SEG_F = 5;
    public static final int SEG_G = 6;
    public static final int SEG_H = 7;
    public static final int SEG_MAX = 8;

    /**
     * Dot columns between the left and right vertical segments; the grid is mDotXEdge+2 columns
     * wide.
     */
    private int mDotXEdge = DEF_DOT_W_EDG;
    /**
     * Dot rows in each vertical segment; the grid is 2*mDotYEdge+3 rows tall.
     */
    private int mDotYEdge = DEF_DOT_H_EDG;
    /**
     * Radius used for both axes of every rounded rectangle; the CornerRadius attribute is read as
     * a dimension, so it arrives in pixels.
     */
    private float mCorner = DEF_CORNER;

    // 点亮時の色
    private int mEnableColor = Color.BLUE;
    // 消灯時の色
    private int mDisableColor = Color.LTGRAY;
    // コロンの状態
    private boolean mColonState = false;
    // セグメントの状態
    private boolean[] mSegment = new boolean[SEG_MAX];
    private int[] mSegCodes = new int[0];
    /**
     * One rectangle reused for every shape; later segments keep fields set by earlier ones, so the
     * drawing order in onDraw matters.
     */
    private RectF rf = new RectF();
    private Paint paint = new Paint();

    public Vfd7Seg(Context context) {
        super(context);
        init(null, 0);
    }

    public Vfd7Seg(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public Vfd7Seg(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Each attribute falls back to the field's current value, and mSegment starts all false, so
     * unset segments begin unlit.
     */
    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.VfdSeg, defStyle, 0);

        mEnableColor = array.getColor(R.styleable.VfdSeg_EnableColor, mEnableColor);
        mDisableColor = array.getColor(R.styleable.VfdSeg_DisableColor, mDisableColor);
        mColonState = array.getBoolean(R.styleable.VfdSeg_Colon, mColonState);

        mCorner = array.getDimension(R.styleable.VfdSeg_CornerRadius, mCorner);
        mDotXEdge = array.getInteger(R.styleable.VfdSeg_DotXCount, mDotXEdge);
        mDotYEdge = array.getInteger(R.styleable.VfdSeg_DotYCount, mDotYEdge);
        mSegment[SEG_A] = array.getBoolean(R.styleable.VfdSeg_SegA, mSegment[SEG_A]);
        mSegment[SEG_B] = array.getBoolean(R.styleable.VfdSeg_SegB, mSegment[SEG_B]);
        mSegment[SEG_C] = array.getBoolean(R.styleable.VfdSeg_SegC, mSegment[SEG_C]);
        mSegment[SEG_D] = array.getBoolean(R.styleable.VfdSeg_SegD, mSegment[SEG_D]);
        mSegment[SEG_E] = array.getBoolean(R.styleable.VfdSeg_SegE, mSegment[SEG_E]);
        mSegment[SEG_F] = array.getBoolean(R.styleable.VfdSeg_SegF, mSegment[SEG_F]);
        mSegment[SEG_G] = array.getBoolean(R.styleable.VfdSeg_SegG, mSegment[SEG_G]);
        mSegment[SEG_H] = array.getBoolean(R.styleable.VfdSeg_SegH, mSegment[SEG_H]);

        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final  int paddingTop = getPaddingTop();
        final  int paddingLeft = getPaddingLeft();
        final  int paddingRight = getPaddingRight();
        final  int paddingBottom = getPaddingBottom();
        int contentWidth = getWidth() - paddingLeft - paddingRight;
        int contentHeight = getHeight() - paddingTop - paddingBottom;
        // With the defaults 2 and 3, the grid is 4 columns by 9 rows; 80 by 180 content then gives
        // dot_w 20 and dot_h 20.
        int DOT_W_TOT = mDotXEdge + 1 + 1;
        int DOT_H_TOT = mDotYEdge + 1 + 1 + mDotYEdge + 1;
        int dot_w = contentWidth / DOT_W_TOT;
        int dot_h = contentHeight / DOT_H_TOT;

        paint.setColor(mDisableColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        //コロン
        if(mColonState){
            //幅と高さの小さい方を点の大きさとします
            dot_w = contentWidth;
            // Colon mode ignores the grid: the height is split into fifths and box_size is the
            // smaller of the full width and one fifth. With 20 by 100 content and no padding,
            // box_size is 20.
            dot_h = contentHeight/5;
            int box_size =  (dot_w < dot_h) ? dot_w : dot_h;

            //コロンの上の点を描画します。
            rf.top = paddingTop+dot_h+ (dot_h - box_size )/2;
            // The upper dot is centred vertically in the second fifth and horizontally across the
            // whole view width, spanning 0..20 across and 20..40 down in the example.
            rf.left = (getWidth() - box_size)/2;
            rf.right = rf.left + box_size;
            rf.bottom = rf.top + box_size;
            // Both colon dots follow the SEG_H flag.
            if (mSegment[SEG_H]) {
                paint.setColor(mEnableColor);
            } else {
                paint.setColor(mDisableColor);
            }
            canvas.drawRoundRect(rf, mCorner, mCorner, paint);
            //コロンの下の点を描画します。
            rf.top = paddingTop + dot_h*3;
            // The lower dot keeps the upper one's left and right and starts three fifths down, at
            // 60 in the example.
            rf.bottom = rf.top + box_size;
            if (mSegment[SEG_H]) {
                paint.setColor(mEnableColor);
            } else {
                paint.setColor(mDisableColor);
            }
            canvas.drawRoundRect(rf, mCorner, mCorner, paint);
        }else{
            //セグメントaを描画します。
            rf.left = paddingLeft+dot_w;
            // A runs from one cell in from the left padding to one cell in from the right edge of
            // the padded area, so spare pixels from the integer division widen the bars: 20..60
            // across in the example.
            rf.top = paddingTop;
            rf.right = getWidth() - paddingRight - dot_w;
            rf.bottom = rf.top + dot_h;
            if (mSegment[SEG_A]) {
                paint.setColor(mEnableColor);
            } else {
                paint.setColor(mDisableColor);
            }
            canvas.drawRoundRect(rf, mCorner, mCorner, paint);
            //セグメントgを描画します。
            rf.top = paddingTop + (mDotYEdge+1)*dot_h;
            // G and D keep A's left and right and change only the row: G sits at row mDotYEdge+1
            // (80..100 in the example), D at row 2*mDotYEdge+2 (160..180).
            rf.bottom = rf.top + dot_h;
            if (mSegment[SEG_G]) {
                paint.setColor(mEnableColor);
            } else {
                paint.setColor(mDisableColor);
            }
            canvas.drawRoundRect(rf, mCorner, mCorner, paint);

            //セグメントdを描画します。
            rf.top = paddingTop + (mDotYEdge+1+mDotYEdge+1)*dot_h;
            rf.bottom = rf.top + dot_h;
            if (mSegment[SEG_D]) {
                paint.setColor(mEnableColor);
            } else {
                paint.setColor(mDisableColor);
            }
            canvas.drawRoundRect(rf, mCorner, mCorner, paint);

            //セグメントfを描画します。
            rf.top = paddingTop + dot_h;
            // F fills rows 1 to mDotYEdge of the left column, 20..80 down and 0..20 across in the
            // example.
            rf.bottom = rf.top  + mDotYEdge*dot_h;
            rf.left = paddingLeft;
            rf.right = rf.left + dot_w;
            if (mSegment[SEG_F]) {
                paint.setColor(mEnableColor);
            } else {
                paint.setColor(mDisableColor);
            }
            canvas.drawRoundRect(rf, mCorner, mCorner, paint);


            //セグメントbを描画します。
            rf.left = paddingLeft + (mDotXEdge+1)*dot_w;
            // B keeps F's top and bottom and moves to column mDotXEdge+1, 60..80 across.
            rf.right = rf.left + dot_w;
            if (mSegment[SEG_B]) {
                paint.setColor(mEnableColor);
            } else {
                paint.setColor(mDisableColor);
            }
            canvas.drawRoundRect(rf, mCorner, mCorner, paint);

            //セグメントeを描画します。
            rf.top = paddingTop + (mDotYEdge+1+1)*dot_h;
            // E covers rows mDotYEdge+2 to 2*mDotYEdge+1, 100..160 in the example; C below keeps
            // these rows.
            rf.bottom = rf.top + mDotYEdge*dot_h;
            rf.left = paddingLeft;
            rf.right = rf.left + dot_w;
            if (mSegment[SEG_E]) {
                paint.setColor(mEnableColor);
            } else {
                paint.setColor(mDisableColor);
            }
            canvas.drawRoundRect(rf, mCorner, mCorner, paint);

            //セグメントcを描画します。
            rf.left = paddingLeft + (mDotXEdge+1)*dot_w;
            rf.right = rf.left + dot_w;
            if (mSegment[SEG_C]) {
                paint.setColor(mEnableColor);
            } else {
                paint.setColor(mDisableColor);
            }
            canvas.drawRoundRect(rf, mCorner, mCorner, paint);
        }
    }

    /**
     * set the On Color
     *
     * @param color
     */
    public void setEnableColor(int color) {
        mEnableColor = color;
    }

    /**
     * get the On Color
     */
    public int getEnableColor() {
        return mEnableColor;
    }

    /**
     * set the Off Color
     *
     * @param color
     */
    public void setDisableColor(int color) {
        mDisableColor = color;
    }

    /**
     * get the Off Color
     */
    public int getDisableColor() {
        return mDisableColor;
    }

    /**
     * set the colon
     *
     * @param colon
     */
    public void setColon(boolean colon) {
        // Switches between colon and digit drawing on the next redraw; does not invalidate.
        mColonState = colon;
    }

    /**
     * get the colon
     */
    public boolean getColon() {
        return mColonState;
    }

    /**
     * @param segment
     */
    public void setSegment(boolean[] segment) {
        // Any length other than eight is only logged and leaves the current flags unchanged;
        // otherwise the values are copied into the existing array.
        if (segment.length != SEG_MAX) {
            Log.e(TAG, "setSegment lenght is " + Arrays.toString(segment));
        } else {
            for (int i = 0; i < segment.length&&i<SEG_MAX; i++) {
                mSegment[i] = segment[i];
            }
        }
    }

    public boolean[] getSegment() {
        // Returns the internal array itself; writes into it change the next drawing.
        return mSegment;
    }

    public void setDotState(int i, boolean onoff) {
        // Wraps modulo eight, so index 9 sets SEG_B; a negative index throws.
        mSegment[i % SEG_MAX] = onoff;
    }

    public boolean getDotState(int i) {
        return mSegment[i % SEG_MAX];
    }

    /**
     * set the corner radius
     *
     * @param radius
     */
    public void setCorner(float radius) {
        mCorner = radius;
    }

    /**
     * get the corner radius
     */
    public float getCorner() {
        return mCorner;
    }

    public void setXEdge(int xedge) {
        mDotXEdge = xedge;
    }

    public int getXEdge() {
        return mDotXEdge;
    }

    public void setYEdge(int yedge) {
        mDotYEdge = yedge;
    }

    public int getYEdge() {
        return mDotYEdge;
    }

    /**
     * @param data
     */
    public void checkDotCodes(byte[] data)
    {
        /** 保存の待避領域 */
        boolean[] oldState = mSegment.clone();
        //いくつのセグメントデータ
        for (int count = 0; count < mSegCodes.length; count++) {
            // Before setDotCodes, mSegCodes is empty and nothing changes. With more than 8 codes,
            // later ones wrap onto earlier segments and the last one wins.
            setDotState(count, VfdDot.checkDot(data, mSegCodes[count]));
        }

        //画面更新
        for (int count = 0; count < oldState.length; count++) {
            // Invalidates once, and only when some flag differs from the snapshot.
            if (mSegment[count] != oldState[count]) {
                invalidate();
                break;
            }
        }
    }

    public void setDotCodes(int[] arrayCodes) {
        // Copies the codes only; unlike the fourteen-segment view, the flag array keeps its size
        // and contents.
        mSegCodes = arrayCodes.clone();
    }

    public int[] getDotCodes() {
        return mSegCodes.clone();
    }
}
