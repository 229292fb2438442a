/*
 * Shows one indicator image tinted with the enable or disable colour by its on/off state, with
 * optional label text drawn over it in the same colour. The static checkDot reads one bit out of a
 * byte buffer, using a code whose upper bits pick the byte and lower three bits pick the bit.
 * checkDotCode applies that to this dot's own code and redraws only on a change. VfdDisc and VfdEq
 * reuse checkDot to drive their segments from the same buffers.
 */
package com.dh.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.dh.karaoke.R;

/**
 * vfd 状态点
 */
public class VfdDot extends AppCompatImageView {
    private static final boolean DEBUG = false;
    private static final String TAG = "VfdDot";

    // 属性对象
    private boolean mDotState = false;
    private int mDotEnableColor = Color.BLUE;
    private int mDotDisableColor = Color.LTGRAY;

    private String mDotText = "";
    /**
     * Read as a pixel dimension from the layout, defaulting to 24 px.
     */
    private float mTextSize = 24f;

    // 获取状态码
    private int mDotCode = 0;

    private Paint mPaint = new Paint();

    /**
     * A value of 0 means the label scale must be recomputed on the next draw.
     */
    private float txtScaleX = 0f;

    public VfdDot(Context context) {
        super(context);
        init(null, 0);
    }

    public VfdDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public VfdDot(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.VfdDot, defStyle, 0);

        mDotEnableColor = a.getColor(R.styleable.VfdDot_dotEnableColor, mDotEnableColor);
        mDotDisableColor = a.getColor(R.styleable.VfdDot_dotDisableColor, mDotDisableColor);

        mDotState = a.getBoolean(R.styleable.VfdDot_dotState, mDotState);

        // Null when the attribute is absent; onDraw checks for null before drawing text.
        mDotText = a.getString(R.styleable.VfdDot_dotText);

        mTextSize = a.getDimensionPixelSize(R.styleable.VfdDot_dotTextSize, (int) mTextSize);

        a.recycle();

        txtScaleX = 0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 根据状态不同，设置标准图像的颜色
        if (isInEditMode() == false) {

            // SRC_IN keeps the image's shape but replaces its colours with the state colour;
            // skipped in the layout editor preview.
            if (mDotState)
                setColorFilter(mDotEnableColor, PorterDuff.Mode.SRC_IN);
            else
                setColorFilter(mDotDisableColor, PorterDuff.Mode.SRC_IN);
        }

        // 绘制背景图
        super.onDraw(canvas);

        // 绘制文字
        if (mDotText != null && mDotText.length() > 0) {
            // 设置文本颜色
            if (mDotState)
                mPaint.setColor(mDotEnableColor);
            else
                mPaint.setColor(mDotDisableColor);

            mPaint.setTypeface(Typeface.DEFAULT_BOLD);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(mTextSize);
            mPaint.setStrokeWidth(1f);
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaint.setTypeface(Typeface.DEFAULT_BOLD);

            // Font metrics are read after the size is set, so they match the text being drawn.
            Paint.FontMetrics fm = mPaint.getFontMetrics();

            // Computed here because the view has a width and the text size is already on the
            // paint.
            if (0f == txtScaleX)
                updateTextScale();
            mPaint.setTextScaleX(txtScaleX);

            // The baseline sits below the centre by half of (bottom - top - descent); e.g. top
            // -30, bottom 8, descent 7 give 15.5 px.
            canvas.drawText(mDotText,
                    getWidth() / 2,
                    (getHeight() / 2) + (fm.bottom - fm.top - fm.descent) / 2,
                    mPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // A new size can change how much the label must shrink, so the cached scale is cleared.
        if (changed)
            txtScaleX = 0f;

        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 更新字体缩放系数。
     */
    private void updateTextScale() {
        // With no width yet the scale stays 0, so it is tried again on a later draw.
        if (getWidth() > 0) {
            Rect rText = new Rect();
            mPaint.setStrokeWidth(1f);
            mPaint.getTextBounds(mDotText, 0, mDotText.length(), rText);

            // Squeezes only text wider than the view, e.g. 120 px of text in a 100 px view gives
            // 0.833; narrower text is not stretched.
            if (rText.width() > getWidth())
                txtScaleX = (float) getWidth() / (float) rText.width();
            else
                txtScaleX = 1f;
        }
    }

    /**
     * 设置工作时的颜色
     * @param color
     */
    public void setEnableColor(int color){
        mDotEnableColor = color;
    }

    /**
     * 获取工作时的颜色
     * @return
     */
    public int getEnableColor(){
        return mDotEnableColor;
    }

    /**
     * 设置非工作时的颜色
     * @param color
     */
    public void setDisableColor(int color){
        mDotDisableColor = color;
    }

    /**
     * 获取非工作时的颜色
     * @return
     */
    public int getDisableColor(){
        return mDotDisableColor;
    }

    /**
     * 改变Indicator状态。此方法改变indicator的显示状态。
     * @param onoff
     */
    public void setState(boolean onoff) {
        mDotState = onoff;
    }

    public boolean getState() {
        return mDotState;
    }

    /**
     * 根据具体的编码对数据取值。
     * @param data
     * @param code
     * @return
     */
    public static boolean checkDot(byte[] data, int code) {
        // Code 19 gives byte 2 and bit 3, so the test mask is 8.
        int byteIndex = code >> 3;
        int bitIndex = code & 0x7;

        // A code past the end of the buffer reads as off rather than failing.
        if (byteIndex >= data.length)
            return false;

        if (1 << bitIndex == (data[byteIndex] & (1 << bitIndex)))
            return true;

        return false;
    }

    /**
     * 根据具体的编码对数据取值，数据发生变化时刷新显示。
     * @param data
     */
    public void checkDotCode(byte[] data) {
        boolean old = getState();

        // setState does not redraw, so the comparison below triggers invalidate only on a real
        // change.
        setState(checkDot(data, mDotCode));

        if (old != getState())
            invalidate();
    }

    /**
     * 设置Dot的数据编码。
     * @param code
     */
    public void setDotCode(int code){
        mDotCode = code;
    }

    /**
     * 获取Dot的数据编码。
     * @return
     */
    public int getDotCode() {
        return mDotCode;
    }

    /**
     * 动态设置文本
     */
    public void setDotText(String text){ mDotText = text; }

    /**
     * 获取文本
     */
    public String getDotText(){ return mDotText; }
}
