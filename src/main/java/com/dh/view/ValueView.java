/*
 * Draws a vertical column of rounded cells, one per integer from mValueMin to mValueMax, lowest at
 * the bottom, filling those up to mValueCur and labelling the first, middle and last. A pointer
 * carrying the current number sits to the right and moves toward the current cell by a fixed step
 * per frame, with onDraw requesting further frames until it arrives. Touch drags map the y
 * position to a value and redraw, and the listener is called once on release. The XML attributes
 * read in init, setValueData and the setters supply the range and look.
 */
package com.dh.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dh.karaoke.R;

import java.util.Locale;

public class ValueView extends View {
    /**
     * Colours for cells above the middle one, the middle one, below it, and the labels; all four
     * share one default.
     */
    private int mNorColor = 0xFFCCcccc;
    private int mMidColor = 0xFFCCcccc;
    private int mSelColor = 0xFFCCcccc;
    private int mTxtColor = 0xFFCCcccc;

    /**
     * Current, lowest and highest values; every integer from min to max gets one cell.
     */
    private int mValueCur = 7;
    private int mValueMin = 0;
    private int mValueMax = 15;
    /**
     * Value at the start of the last touch gesture, or -10000 before any.
     */
    private int mValueOld = -10000;

    private float mMainRadius = 0f;
    private float mMainWidth = 50f;
    private float mMainSpace = 5f;
    private float mMainDotSize = 1f;

    private float mTextSize = 20f;
    private float mTextHeight;

    /**
     * Reused on each draw to avoid allocating in onDraw.
     */
    private RectF rect = new RectF();
    private Rect rText = new Rect();
    private Path path = new Path();

    private TextPaint mTextPaint;
    private OnValueListener mListener;

    /**
     * Pointer animation state in pixels: drawn position, per-frame step and the centre of the
     * current value's cell.
     */
    private int cursorPosY = 0;
    private int cursorStepY = 0;
    private int targetPosY = 0;

    public ValueView(Context context) {
        super(context);
        init(null, 0);
    }

    public ValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ValueView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public void setOnValueListener(OnValueListener listener) {
        this.mListener = listener;
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.ValueView, defStyle, 0);

        // The field initialisers serve as defaults.
        mValueCur = a.getInt(R.styleable.ValueView_valueCur, mValueCur);
        mValueMin = a.getInt(R.styleable.ValueView_valueMin, mValueMin);
        mValueMax = a.getInt(R.styleable.ValueView_valueMax, mValueMax);

        mNorColor = a.getColor(R.styleable.ValueView_valueNorColor, mNorColor);
        mMidColor = a.getColor(R.styleable.ValueView_valueMidColor, mMidColor);
        mSelColor = a.getColor(R.styleable.ValueView_valueSelColor, mSelColor);
        mTxtColor = a.getColor(R.styleable.ValueView_valueTxtColor, mTxtColor);

        mMainDotSize = a.getDimension(R.styleable.ValueView_valueMainDotSize, mMainDotSize);
        mMainRadius = a.getDimension(R.styleable.ValueView_valueMainRadius, mMainRadius);
        mMainWidth = a.getDimension(R.styleable.ValueView_valueMainWidth, mMainWidth);
        mMainSpace = a.getDimension(R.styleable.ValueView_valueMainSpace, mMainSpace);

        mTextSize = a.getDimension(R.styleable.ValueView_valueTextSize, mTextSize);

        a.recycle();

        mTextPaint = new TextPaint();
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.LEFT);

        // Gives mTextHeight a value before the first draw; onDraw recomputes it after applying
        // mTextSize.
        invalidateTextPaintAndMeasurements();
    }

    private void invalidateTextPaintAndMeasurements() {
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        mTextHeight = (fontMetrics.bottom - fontMetrics.ascent) - fontMetrics.top;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();
        final int contentWidth = getWidth() - paddingLeft - paddingRight;
        final int contentHeight = getHeight() - paddingTop - paddingBottom;

        // One cell per value, split evenly over the content height by integer division. Example:
        // content height 320 and values 0 to 15 give 16 cells of 20 px.
        final int valueCount = mValueMax - mValueMin + 1;

        final int space = (int) mMainSpace;
        final int xWidth = (int) mMainWidth;
        final int xHeight = contentHeight / valueCount;

        rect.left = (getWidth() - xWidth) / 2;
        rect.right = rect.left + xWidth;
        int yPos = paddingTop;

        int bSize = (int) mTextSize;
        int bHalf = bSize / 2;

        // Keeps the pointer inside the content area, which also lifts its initial 0 to the top
        // padding.
        if (cursorPosY < yPos) {
            cursorPosY = yPos;
        } else if (cursorPosY > yPos + contentHeight) {
            cursorPosY = yPos + contentHeight;
        }

        mTextPaint.setColor(mNorColor);
        mTextPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setStrokeWidth(mMainDotSize);
        mTextPaint.setTextSize(mTextSize);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        mTextHeight = (-fm.bottom - fm.ascent);

        // Cells below medium use the selected colour, the medium cell the middle colour, higher
        // ones the normal colour; with 16 values that is cells 0 to 7, 8, and 9 to 15.
        int medium = (mValueMax - mValueMin + 1) / 2;

        for (int i = 0; i < valueCount; i++) {
            if (i == medium) {
                mTextPaint.setColor(mMidColor);
            } else if (i < medium) {
                mTextPaint.setColor(this.mSelColor);
            } else {
                mTextPaint.setColor(this.mNorColor);
            }

            // Cells up to and including the current value are filled, the rest only outlined.
            if (mValueMin + i <= mValueCur) {
                mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            } else {
                mTextPaint.setStyle(Paint.Style.STROKE);
            }

            // Cells stack upward from the bottom padding, and mMainSpace is cut from each cell's
            // bottom as a gap. Example: height 340, bottom padding 10, cell 20, space 5: cell 0
            // spans 310 to 325.
            rect.top = getHeight() - paddingBottom - ((i + 1) * xHeight);
            rect.bottom = rect.top + xHeight - (int) mMainSpace;
            canvas.drawRoundRect(rect, mMainRadius, mMainRadius, mTextPaint);

            // Label and marker for the first, middle and last value
            if (i == 0 || i == (valueCount - 1) || i == (valueCount / 2)) {
                String tmp = String.format(Locale.ENGLISH, "%d", mValueMin + i);
                // The label ends left of a triangle whose tip sits mMainSpace left of the cell and
                // points at it; d shifts the baseline so the text is roughly centred on the cell.
                int m = (int) rect.left - space;

                mTextPaint.setTextAlign(Paint.Align.RIGHT);
                mTextPaint.setStyle(Paint.Style.STROKE);
                mTextPaint.setColor(mTxtColor);
                mTextPaint.getTextBounds(tmp, 0, tmp.length(), rText);
                int d = (int) (mTextHeight / 2);

                int n = (int) rect.centerY();
                mTextPaint.setStyle(Paint.Style.FILL);
                canvas.drawText(tmp, m - bSize - space, n + d, mTextPaint);

                mTextPaint.setStyle(Paint.Style.STROKE);
                mTextPaint.setColor(mTxtColor);
                path.reset();
                path.moveTo(m, n);
                path.lineTo(m - bSize, n - bHalf);
                path.lineTo(m - bSize, n + bHalf);
                path.close();
                canvas.drawPath(path, mTextPaint);
            }

            // Records where the pointer must go; if the current value is outside min..max, the
            // previous target is kept.
            if (i == mValueCur - mValueMin) {
                targetPosY = (int) rect.centerY();
            }
        }

        // Move the cursor towards the current value, redrawing until it arrives
        int step = 20;
        // Moves 20 px per frame toward the target and snaps once within 20 px. Example: pointer
        // 100, target 150: it is drawn at 100 and 120, then snaps and is drawn at 150, and
        // redrawing stops.
        if (cursorPosY > targetPosY + step) {
            cursorStepY = -step;
        } else if (cursorPosY < targetPosY - step) {
            cursorStepY = step;
        } else {
            cursorStepY = 0;
            cursorPosY = targetPosY;
        }
        int n = cursorPosY;
        String tmp = String.format(Locale.ENGLISH, "%d", mValueCur);
        // The current value is printed right of the cells, after a filled triangle pointing left
        // at them.
        int m = (int) rect.right + space;

        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(mTxtColor);
        mTextPaint.getTextBounds(tmp, 0, tmp.length(), rText);
        int d = (int) (mTextHeight / 2);
        canvas.drawText(tmp, m + bSize + space, n + d, mTextPaint);

        mTextPaint.setStyle(Paint.Style.FILL);
        path.reset();
        path.moveTo(m, n);
        path.lineTo(m + bSize, n - bHalf);
        path.lineTo(m + bSize, n + bHalf);
        path.close();
        canvas.drawPath(path, mTextPaint);
        // The step is applied after drawing, so the next frame shows the new position; redraws
        // stop once the step is 0.
        cursorPosY += cursorStepY;
        if (cursorStepY != 0) {
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int count = mValueMax - mValueMin + 1;
        final int h = (getHeight() - getPaddingTop() - getPaddingBottom()) / count;
        // Each cell covers h px, counted from the bottom of the content area. Example: height 340,
        // paddings 10, 16 values gives h=20. y=100 gives 230/20=11, so the value is mValueMin+11.
        // Above the top cell or below the bottom one, the value stays at max or min.
        final int value = Math.max(mValueMin, Math.min(mValueMax,
                (int) (getHeight() - getPaddingBottom() - event.getY()) / h + mValueMin));
        boolean handled;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press only remembers the value; the value changes on movement.
                mValueOld = mValueCur;
                handled = true;
                break;

            case MotionEvent.ACTION_MOVE:
                // Dragging updates the value and redraws at once, and the pointer then animates to
                // it.
                mValueCur = value;
                handled = true;
                invalidate();
                if (mValueOld != mValueCur) {
                    mValueOld = mValueCur;
                }
                break;

            case MotionEvent.ACTION_UP:
                // The listener hears of the change only on release, with the value set by the last
                // move rather than the release position; a tap without movement reports the value
                // unchanged.
                if (mListener != null) {
                    mListener.OnValueChange(this, mValueCur, true);
                }
                handled = true;
                invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture keeps whatever value the moves set and notifies no one.
                handled = true;
                break;

            default:
                handled = super.onTouchEvent(event);
                break;
        }

        return handled;
    }

    /**
     * Sets range and value in one call without checks and redraws; the pointer then animates from
     * its old spot.
     */
    public void setValueData(int min, int max, int v) {
        mValueMin = min;
        mValueMax = max;
        mValueCur = v;
        invalidate();
    }

    public int getNorColor() {
        return mNorColor;
    }

    /**
     * This and the other setters below don't invalidate, so a change shows on the next redraw.
     */
    public void setNorColor(int mNorColor) {
        this.mNorColor = mNorColor;
    }

    public int getMidColor() {
        return mMidColor;
    }

    public void setMidColor(int mMidColor) {
        this.mMidColor = mMidColor;
    }

    public int getSelColor() {
        return mSelColor;
    }

    public void setSelColor(int mSelColor) {
        this.mSelColor = mSelColor;
    }

    public int getTxtColor() {
        return mTxtColor;
    }

    public void setTxtColor(int mTxtColor) {
        this.mTxtColor = mTxtColor;
    }

    public int getValueCur() {
        return mValueCur;
    }

    public void setValueCur(int mValueCur) {
        this.mValueCur = mValueCur;
    }

    public int getValueMin() {
        return mValueMin;
    }

    public void setValueMin(int mValueMin) {
        this.mValueMin = mValueMin;
    }

    public int getValueMax() {
        return mValueMax;
    }

    public void setValueMax(int mValueMax) {
        this.mValueMax = mValueMax;
    }

    public int getValueOld() {
        return mValueOld;
    }

    public void setValueOld(int mValueOld) {
        this.mValueOld = mValueOld;
    }

    public float getMainRadius() {
        return mMainRadius;
    }

    public void setMainRadius(float mMainRadius) {
        this.mMainRadius = mMainRadius;
    }

    public float getMainWidth() {
        return mMainWidth;
    }

    public void setMainWidth(float mMainWidth) {
        this.mMainWidth = mMainWidth;
    }

    public float getMainSpace() {
        return mMainSpace;
    }

    public void setMainSpace(float mMainSpace) {
        this.mMainSpace = mMainSpace;
    }

    public float getMainDotSize() {
        return mMainDotSize;
    }

    public void setMainDotSize(float mMainDotSize) {
        this.mMainDotSize = mMainDotSize;
    }

    public OnValueListener getListener() {
        return mListener;
    }

    /**
     * Writes the same field as setOnValueListener, so the later call wins.
     */
    public void setListener(OnValueListener mListener) {
        this.mListener = mListener;
    }
}
