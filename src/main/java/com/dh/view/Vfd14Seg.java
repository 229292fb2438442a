/*
 * Draws one fourteen-segment character as lines dot_w thick with round caps. It can also draw an
 * optional round dot as segment O. The lines sit on a grid of dot cells sized from the view's
 * padded content area. The on/off flags in mSegment come from layout attributes in init, from
 * setSegment or setDotState, or from checkDotCodes, which reads one flag per code set by
 * setDotCodes out of a byte buffer. onDraw derives seven anchor points from the grid and strokes
 * each segment between two of them, painting unlit segments first and lit ones on top. The length
 * of mSegment decides whether segment O and its extra grid column exist, and setDotCodes resizes
 * it to the code count. Only checkDotCodes requests a redraw; the other setters leave invalidation
 * to the caller.
 */
package com.dh.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dh.karaoke.R;

public class Vfd14Seg extends View {
    private static final String TAG = "Vfd14Seg";
    private static final boolean DEBUG = false;

    private static final int DEF_DOT_W_EDG = 6;
    private static final int DEF_DOT_H_EDG = 6;
    private static final int DEF_CORNER = 10;

    /**
     * Indices into mSegment; SEG_A to SEG_G also double as indices of the seven anchor points in
     * point.
     */
    public static final int SEG_A = 0;
    public static final int SEG_B = 1;
    public static final int SEG_C = 2;
    public static final int SEG_D = 3;
    public static final int SEG_E = 4;
    public static final int SEG_F = 5;
    public static final int SEG_G = 6;
    public static final int SEG_H = 7;
    public static final int SEG_I = 8;
    public static final int SEG_J = 9;
    public static final int SEG_K = 10;
    public static final int SEG_L = 11;
    public static final int SEG_M = 12;
    public static final int SEG_N = 13;
    public static final int SEG_O = 14;
    /**
     * SEG_MAX is the flag count with segment O; without O, mSegment holds SEG_MAX-1 flags and
     * SEG_O is out of range for it.
     */
    public static final int SEG_MAX = 15;

    /**
     * Dot columns between the left and right segment columns; onDraw makes the grid mDotXEdge+2
     * columns wide, or mDotXEdge+3 when segment O is present.
     */
    private int mDotXEdge = DEF_DOT_W_EDG;
    /**
     * Dot rows in each vertical half; the grid is 2*mDotYEdge+3 rows tall, counting the top,
     * middle and bottom bar rows.
     */
    private int mDotYEdge = DEF_DOT_H_EDG;
    private float mCorner = DEF_CORNER;

    // 点亮時の色
    private int mEnableColor = Color.BLUE;
    // 消灯時の色
    private int mDisableColor = Color.LTGRAY;
    // セグメントの状態
    private boolean[] mSegment = null;
    /**
     * Codes handed to VfdDot.checkDot by checkDotCodes; the position of a code in this array is
     * the index of the segment it drives.
     */
    private int[] mSegCodes = new int[0];
    /**
     * Seven anchor points, created once in init and only moved with set in onDraw, so drawing
     * allocates no points.
     */
    private Point[] point = new Point[7];
    /**
     * Scratch endpoints for the segment being drawn; each block in onDraw overwrites all four
     * fields before using them.
     */
    private RectF rf = new RectF();
    /**
     * Shared paint; onDraw sets its color, style, cap and stroke width on every call, so values
     * left from the last draw do not leak into the next.
     */
    private Paint paint = new Paint();

    public Vfd14Seg(Context context) {
        super(context);
        init(null, 0);
    }

    public Vfd14Seg(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public Vfd14Seg(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Each attribute getter falls back to the field's current value, so the defaults declared
     * above apply to any attribute left unset in the layout.
     */
    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.VfdSeg, defStyle, 0);

        mEnableColor = array.getColor(R.styleable.VfdSeg_EnableColor, mEnableColor);
        mDisableColor = array.getColor(R.styleable.VfdSeg_DisableColor, mDisableColor);
        mCorner = array.getDimension(R.styleable.VfdSeg_CornerRadius, mCorner);
        mDotXEdge = array.getInteger(R.styleable.VfdSeg_DotXCount, mDotXEdge);
        mDotYEdge = array.getInteger(R.styleable.VfdSeg_DotYCount, mDotYEdge);
        // The mere presence of SegLength, not its value, decides whether the array has room for
        // segment O (15 flags) or not (14).
        if (array.hasValue(R.styleable.VfdSeg_SegLength)) {
            mSegment = new boolean[SEG_MAX];
        }else{
            mSegment = new boolean[SEG_MAX-1];

        }
        // A new boolean array is all false, so any SegA..SegN attribute left unset leaves that
        // segment unlit.
        mSegment[SEG_A] = array.getBoolean(R.styleable.VfdSeg_SegA, mSegment[SEG_A]);
        mSegment[SEG_B] = array.getBoolean(R.styleable.VfdSeg_SegB, mSegment[SEG_B]);
        mSegment[SEG_C] = array.getBoolean(R.styleable.VfdSeg_SegC, mSegment[SEG_C]);
        mSegment[SEG_D] = array.getBoolean(R.styleable.VfdSeg_SegD, mSegment[SEG_D]);
        mSegment[SEG_E] = array.getBoolean(R.styleable.VfdSeg_SegE, mSegment[SEG_E]);
        mSegment[SEG_F] = array.getBoolean(R.styleable.VfdSeg_SegF, mSegment[SEG_F]);
        mSegment[SEG_G] = array.getBoolean(R.styleable.VfdSeg_SegG, mSegment[SEG_G]);
        mSegment[SEG_H] = array.getBoolean(R.styleable.VfdSeg_SegH, mSegment[SEG_H]);
        mSegment[SEG_I] = array.getBoolean(R.styleable.VfdSeg_SegI, mSegment[SEG_I]);
        mSegment[SEG_J] = array.getBoolean(R.styleable.VfdSeg_SegJ, mSegment[SEG_J]);
        mSegment[SEG_K] = array.getBoolean(R.styleable.VfdSeg_SegK, mSegment[SEG_K]);
        mSegment[SEG_L] = array.getBoolean(R.styleable.VfdSeg_SegL, mSegment[SEG_L]);
        mSegment[SEG_M] = array.getBoolean(R.styleable.VfdSeg_SegM, mSegment[SEG_M]);
        mSegment[SEG_N] = array.getBoolean(R.styleable.VfdSeg_SegN, mSegment[SEG_N]);

        // Same test as the sizing above, so SEG_O is read only when the array was made long enough
        // to hold it.
        if (array.hasValue(R.styleable.VfdSeg_SegLength)) {
            mSegment[SEG_O] = array.getBoolean(R.styleable.VfdSeg_SegO, mSegment[SEG_O]);
        }


        // Returns the TypedArray to the framework; it must not be read after this call.
        array.recycle();
        //座標点
        for (int i = 0; i < point.length; i++) {
            point[i] = new Point();
        }
    }

    /**
     * Lays out the grid from the current size and padding, places the anchor points, then strokes
     * every segment in two passes.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final  int paddingTop = getPaddingTop();
        final  int paddingLeft = getPaddingLeft();
        final  int paddingRight = getPaddingRight();
        final  int paddingBottom = getPaddingBottom();
        int contentWidth = getWidth() - paddingLeft - paddingRight;
        int contentHeight = getHeight() - paddingTop - paddingBottom;

        // Width in cells is the mDotXEdge inner columns plus the left and right segment columns;
        // height is three bar rows plus two halves of mDotYEdge rows. With the defaults 6 and 6
        // that is 8 columns by 15 rows.
        int DOT_W_TOT = mDotXEdge + 1 + 1;
        int DOT_H_TOT = mDotYEdge + 1 + 1 + mDotYEdge + 1;
        // With 15 or more flags, one more column makes room for segment O's dot right of the
        // character: 9 columns with the defaults.
        if(mSegment.length>SEG_O){
            DOT_W_TOT = mDotXEdge + 1 + 2;
        }
        // Integer division leaves any remainder of the content size unused at the right and
        // bottom; 160 by 300 content on 8 by 15 cells gives dot_w 20 and dot_h 20.
        int dot_w = contentWidth / DOT_W_TOT;
        int dot_h = contentHeight / DOT_H_TOT;

        paint.setColor(mDisableColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        //キャラクターの座標点
        int offw = dot_w;
        // Both trims use dot_w, the stroke width. A round cap reaches half a stroke past each end,
        // so a trimmed segment still stops short of its anchors and neighbouring segments stay
        // apart.
        int offh = dot_w;
        // Anchors sit at dot-cell centres: A top-left, B top-right, C and D at the middle left and
        // right, E and F at the bottom left and right. With the example above and no padding, A is
        // (10,10), B (150,10), D (150,150) and F (150,290).
        point[SEG_A].set(dot_w / 2 + paddingLeft, dot_h / 2 + paddingTop);
        point[SEG_B].set(point[SEG_A].x + (mDotXEdge+1)* dot_w, point[SEG_A].y);
        // The middle row lies mDotYEdge+1 rows below the top row, as the bottom row lies below it,
        // so both halves are the same length whatever the paddings.
        point[SEG_C].set(point[SEG_A].x, point[SEG_A].y + (mDotYEdge+1)*dot_h);
        point[SEG_D].set(point[SEG_B].x, point[SEG_C].y);
        point[SEG_E].set(point[SEG_A].x, point[SEG_C].y + (mDotYEdge+1)*dot_h);
        point[SEG_F].set(point[SEG_B].x, point[SEG_E].y);
        // G is the centre of the middle row: (mDotXEdge+2)*dot_w/2 equals the midpoint of A.x and
        // B.x up to integer rounding, 80 in the example.
        point[SEG_G].set((mDotXEdge+1+1) * dot_w /2 +paddingLeft, point[SEG_C].y);

        // Round caps give each stroke rounded ends and turn a zero-length line into a filled
        // circle, which is how segment O is drawn.
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(dot_w);
        // セグメントを描画します。
        for(int step=0;step<2;step++) {
            //セグメントaを描画します。
            rf.left = point[SEG_A].x;
            rf.top = point[SEG_A].y;
            rf.right = point[SEG_B].x;
            rf.bottom = rf.top;
            // Pass 0 paints unlit segments in the off color and pass 1 paints lit ones in the on
            // color, so wherever strokes overlap, as they do around G, a lit segment ends up on
            // top of an unlit one.
            if (step == 0) {
                if (!mSegment[SEG_A]) {
                    paint.setColor(mDisableColor);
                    canvas.drawLine(offw + rf.left, rf.top, rf.right - offw, rf.bottom, paint);
                }
            }else{
                if (mSegment[SEG_A]) {
                    paint.setColor(mEnableColor);
                    canvas.drawLine(offw + rf.left, rf.top, rf.right - offw, rf.bottom, paint);
                }
            }

            //セグメントgを描画します。
            rf.left = point[SEG_C].x;
            // This segment G covers only the left half of the middle bar, from C to the centre;
            // segment K below covers the right half, from G to D.
            rf.top = point[SEG_G].y;
            rf.right = point[SEG_G].x;
            rf.bottom = point[SEG_G].y;
            if (step == 0) {
                if (!mSegment[SEG_G]) {
                    paint.setColor(mDisableColor);
                    canvas.drawLine(offw + rf.left, rf.top, rf.right - offw, rf.bottom, paint);
                }
            }else{
                if (mSegment[SEG_G]) {
                    paint.setColor(mEnableColor);
                    canvas.drawLine(offw + rf.left, rf.top, rf.right - offw, rf.bottom, paint);
                }
            }

            //セグメントkを描画します。
            rf.left = point[SEG_G].x;
            rf.top = point[SEG_G].y;
            rf.right = point[SEG_D].x;
            rf.bottom = point[SEG_G].y;
            if (step == 0) {
                if (!mSegment[SEG_K]) {
                    paint.setColor(mDisableColor);
                    canvas.drawLine(offw + rf.left, rf.top, rf.right - offw, rf.bottom, paint);
                }
            }else{
                if (mSegment[SEG_K]) {
                    paint.setColor(mEnableColor);
                    canvas.drawLine(offw + rf.left, rf.top, rf.right - offw, rf.bottom, paint);
                }
            }

            //セグメントdを描画します。
            rf.left = point[SEG_E].x;
            // D is the bottom bar from E to F, trimmed at both ends like A.
            rf.top = point[SEG_E].y;
            rf.right = point[SEG_F].x;
            rf.bottom = point[SEG_F].y;
            if (step == 0) {
                if (!mSegment[SEG_D]) {
                    paint.setColor(mDisableColor);
                    canvas.drawLine(offw + rf.left, rf.top, rf.right - offw, rf.bottom, paint);
                }
            }else{
                if (mSegment[SEG_D]) {
                    paint.setColor(mEnableColor);
                    canvas.drawLine(offw + rf.left, rf.top, rf.right - offw, rf.bottom, paint);
                }
            }
            //セグメントfを描画します。
            rf.left = point[SEG_A].x;
            // Vertical segments are trimmed by offh at the top and bottom instead of by offw at
            // the sides; F is the upper-left stroke from A down to C.
            rf.top = point[SEG_A].y;
            rf.right = point[SEG_C].x;
            rf.bottom = point[SEG_C].y;
            if (step == 0) {
                if (!mSegment[SEG_F]) {
                    paint.setColor(mDisableColor);
                    canvas.drawLine(rf.left, offh + rf.top, rf.right, rf.bottom - offh, paint);
                }
            }else{
                if (mSegment[SEG_F]) {
                    paint.setColor(mEnableColor);
                    canvas.drawLine(rf.left, offh + rf.top, rf.right, rf.bottom - offh, paint);
                }
            }
            //セグメントbを描画します。
            rf.left = point[SEG_B].x;
            rf.top = point[SEG_B].y;
            rf.right = point[SEG_D].x;
            rf.bottom = point[SEG_D].y;
            if (step == 0) {
                if (!mSegment[SEG_B]) {
                    paint.setColor(mDisableColor);
                    canvas.drawLine(rf.left, offh + rf.top, rf.right, rf.bottom - offh, paint);
                }
            }else{
                if (mSegment[SEG_B]) {
                    paint.setColor(mEnableColor);
                    canvas.drawLine(rf.left, offh + rf.top, rf.right, rf.bottom - offh, paint);
                }
            }
            //セグメントeを描画します。
            rf.left = point[SEG_C].x;
            rf.top = point[SEG_C].y;
            rf.right = point[SEG_E].x;
            rf.bottom = point[SEG_E].y;
            if (step == 0) {
                if (!mSegment[SEG_E]) {
                    paint.setColor(mDisableColor);
                    canvas.drawLine(rf.left, offh + rf.top, rf.right, rf.bottom - offh, paint);
                }
            }else{
                if (mSegment[SEG_E]) {
                    paint.setColor(mEnableColor);
                    canvas.drawLine(rf.left, offh + rf.top, rf.right, rf.bottom - offh, paint);
                }
            }
            //セグメントcを描画します。
            rf.left = point[SEG_D].x;
            rf.top = point[SEG_D].y;
            rf.right = point[SEG_F].x;
            rf.bottom = point[SEG_F].y;
            if (step == 0) {
                if (!mSegment[SEG_C]) {
                    paint.setColor(mDisableColor);
                    canvas.drawLine(rf.left, offh + rf.top, rf.right, rf.bottom - offh, paint);
                }
            }else{
                if (mSegment[SEG_C]) {
                    paint.setColor(mEnableColor);
                    canvas.drawLine(rf.left, offh + rf.top, rf.right, rf.bottom - offh, paint);
                }
            }
            //セグメントhを描画します。
            rf.left = point[SEG_A].x;
            // H is the diagonal from the top-left corner A to the centre G, trimmed on both axes
            // at both ends.
            rf.top = point[SEG_A].y;
            rf.right = point[SEG_G].x;
            rf.bottom = point[SEG_G].y;
            if (step == 0) {
                if (!mSegment[SEG_H]) {
                    paint.setColor(mDisableColor);
                    canvas.drawLine(offw + rf.left, offh + rf.top, rf.right - offw, rf.bottom - offh, paint);
                }
            }else{
                if (mSegment[SEG_H]) {
                    paint.setColor(mEnableColor);
                    canvas.drawLine(offw + rf.left, offh + rf.top, rf.right - offw, rf.bottom - offh, paint);
                }
            }
            //セグメントiを描画します。
            rf.left = point[SEG_G].x;
            rf.top = point[SEG_A].y;
            rf.right = point[SEG_G].x;
            rf.bottom = point[SEG_G].y;
            if (step == 0) {
                if (!mSegment[SEG_I]) {
                    paint.setColor(mDisableColor);
                    canvas.drawLine(rf.left, offh + rf.top, rf.right, rf.bottom - offh, paint);
                }
            }else{
                if (mSegment[SEG_I]) {
                    paint.setColor(mEnableColor);
                    canvas.drawLine(rf.left, offh + rf.top, rf.right, rf.bottom - offh, paint);
                }
            }
            //セグメントjを描画します。
            rf.left = point[SEG_B].x;
            // J runs from the top-right B to G; x decreases along it, so offw is subtracted at B
            // and added at G to pull both ends inward.
            rf.top = point[SEG_B].y;
            rf.right = point[SEG_G].x;
            rf.bottom = point[SEG_G].y;
            if (step == 0) {
                if (!mSegment[SEG_J]) {
                    paint.setColor(mDisableColor);
                    canvas.drawLine(rf.left-offw, offh + rf.top, offw+rf.right, rf.bottom - offh, paint);
                }
            }else{
                if (mSegment[SEG_J]) {
                    paint.setColor(mEnableColor);
                    canvas.drawLine(rf.left-offw, offh + rf.top, offw+rf.right, rf.bottom - offh, paint);
                }
            }
            //セグメントlを描画します。
            rf.left = point[SEG_E].x;
            // L runs from the bottom-left E up to G, so the y trims are reversed: offh is
            // subtracted at E and added at G.
            rf.top = point[SEG_E].y;
            rf.right = point[SEG_G].x;
            rf.bottom = point[SEG_G].y;
            if (step == 0) {
                if (!mSegment[SEG_L]) {
                    paint.setColor(mDisableColor);
                    canvas.drawLine(offw + rf.left, rf.top - offh, rf.right - offw, offh + rf.bottom, paint);
                }
            }else{
                if (mSegment[SEG_L]) {
                    paint.setColor(mEnableColor);
                    canvas.drawLine(offw + rf.left, rf.top - offh, rf.right - offw, offh + rf.bottom, paint);
                }
            }

            //セグメントMを描画します。
            rf.left = point[SEG_G].x;
            // M is the lower centre stroke, from G straight down to the bottom row.
            rf.top = point[SEG_G].y;
            rf.right = point[SEG_G].x;
            rf.bottom = point[SEG_E].y;
            if (step == 0) {
                if (!mSegment[SEG_M]) {
                    paint.setColor(mDisableColor);
                    canvas.drawLine(rf.left, offh + rf.top, rf.right, rf.bottom - offh, paint);
                }
            }else{
                if (mSegment[SEG_M]) {
                    paint.setColor(mEnableColor);
                    canvas.drawLine(rf.left, offh + rf.top, rf.right, rf.bottom - offh, paint);
                }
            }

            //セグメントNを描画します。
            rf.left = point[SEG_F].x;
            // N runs from the bottom-right F to G, with both coordinates trimmed toward the
            // centre.
            rf.top = point[SEG_F].y;
            rf.right = point[SEG_G].x;
            rf.bottom = point[SEG_G].y;
            if (step == 0) {
                if (!mSegment[SEG_N]) {
                    paint.setColor(mDisableColor);
                    canvas.drawLine(rf.left - offw, rf.top - offh, offw + rf.right, offh + rf.bottom, paint);
                }
            }else{
                if (mSegment[SEG_N]) {
                    paint.setColor(mEnableColor);
                    canvas.drawLine(rf.left - offw, rf.top - offh, offw + rf.right, offh + rf.bottom, paint);
                }
            }

            //セグメントOを描画します。
            if (mSegment.length > SEG_O) {
                // O is a single dot one cell right of F on the bottom row, inside the extra
                // column; start and end coincide, so the round cap draws a circle dot_w across.
                rf.left = point[SEG_F].x + dot_w;
                rf.top = point[SEG_F].y;
                rf.right = rf.left;
                rf.bottom = rf.top;
                if (step == 0) {
                    if (!mSegment[SEG_O]) {
                        paint.setColor(mDisableColor);
                        canvas.drawLine(rf.left, rf.top, rf.right, rf.bottom, paint);
                    }
                }else{
                    if (mSegment[SEG_O]) {
                        paint.setColor(mEnableColor);
                        canvas.drawLine(rf.left, rf.top, rf.right, rf.bottom, paint);
                    }
                }
            }

        }
    }

    /**
     * set the On Color
     *
     * @param color
     */
    public void setEnableColor(int color) {
        // Does not invalidate; the new color shows on the next redraw.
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

    public void setSegment(boolean[] segment) {
        // Stores a copy of any length; a later change to the caller's array has no effect here.
        // The length decides whether segment O is drawn.
        mSegment = segment.clone();
    }

    public boolean[] getSegment() {
        // Returns the internal array, not a copy; writes into it change what the next onDraw
        // paints.
        return mSegment;
    }

    public void setDotState(int i, boolean onoff) {
        // The index wraps by the current flag count: with 14 flags, index 14 sets SEG_A and 15
        // sets SEG_B. A negative index gives a negative remainder and throws.
        mSegment[i % mSegment.length] = onoff;
    }

    public boolean getDotState(int i) {
        // Uses the same wrapping as setDotState.
        return mSegment[i % mSegment.length];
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
        // Takes effect on the next onDraw, which rebuilds the grid from it; no redraw is
        // requested.
        mDotXEdge = xedge;
    }

    public int getXEdge() {
        return mDotXEdge;
    }

    public void setYEdge(int yedge) {
        // Takes effect on the next onDraw, like setXEdge.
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
            // Before setDotCodes, mSegCodes is empty and nothing changes. Each code's position
            // selects the segment, and VfdDot.checkDot gives its new state.
            setDotState(count, VfdDot.checkDot(data, mSegCodes[count]));
        }

        //画面更新
        for (int count = 0; count < oldState.length; count++) {
            // Compares against the snapshot taken before the update and invalidates at most once,
            // only when some flag actually changed.
            if (mSegment[count] != oldState[count]) {
                invalidate();
                break;
            }
        }
    }

    /**
     * Replaces mSegment with an all-false array as long as the code list, so the code count sets
     * the segment count and earlier flags are lost. 15 or more codes turn on segment O and its
     * extra column; no redraw is requested.
     */
    public void setDotCodes(int[] arrayCodes) {
        mSegCodes = arrayCodes.clone();
        //いくつのセグメントデータ
        mSegment = new boolean[arrayCodes.length];
        for (int count = 0; count < mSegment.length; count++) {
            mSegment[count] = false;
        }
    }

    public int[] getDotCodes() {
        // Empty if setDotCodes has never been called.
        return mSegCodes.clone();
    }
}
