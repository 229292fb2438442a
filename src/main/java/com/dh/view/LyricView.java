/*
 * Draws two karaoke lyric rows, the first left-aligned and the second right-aligned, with a colour
 * wipe over the part already sung. As an OnLyricListener it takes each event into row (row % 2),
 * storing the text, the sung width, the countdown dots and the singer flag. It then posts
 * MSG_UPDATE_VIEW so the handler calls invalidate, and onDraw lays out and paints both rows.
 * Colours come from three-entry tables indexed by the singer flag (man, woman, both). The last
 * explicit flag is kept in a static field, so rows whose item gives no flag take the previous one.
 */
package com.dh.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dh.dvd.LyricItem;
import com.dh.dvd.OnLyricListener;
import com.dh.karaoke.R;

public class LyricView extends View implements OnLyricListener {
    private static final String TAG = "LyricView";
    private static final boolean DEBUG = true;
    private static final int MSG_UPDATE_VIEW = 10000;
    /**
     * Each table is indexed by a row's flag, so the flag has to be 0 to 2; flagConvert only
     * returns values in that range.
     */
    private int mLyricFontColor[] = {Color.WHITE, Color.WHITE, Color.WHITE};  //正常颜色
    private int mLyricFontSide[] = {Color.BLACK, Color.BLACK, Color.BLACK};  //边框颜色
    private int mLyricInvertColor[] = {Color.BLUE, Color.RED, 0xff007700};  //跳字颜色
    private int mLyricInvertSide[] = {Color.WHITE, Color.WHITE, Color.WHITE};  //跳字边框颜色
    private float mLyricFontSize = 0;
    private static final boolean USE_CENTER_TEXT = false;
    private TextPaint mTextPaint;
    private float mTextHeight, mTextWidth;
    /**
     * Static, so every LyricView instance shares the last explicit singer flag.
     */
    private static int mLyricXFlag = 0;
    private static final boolean LYRIC_SHOW_DOTS = true;
    private static final boolean LYRIC_SHOW_SEX = false;
    /**
     * Row numbers from events are reduced modulo this count, so row 3 is drawn in slot 1.
     */
    private static final int MAX_LYRIC_LINE = 2;
    /**
     * Outline thickness in pixels; drawEdgeText strokes at twice this width, so the border is
     * about this wide on each side.
     */
    private static final int USE_SIDE_SIZE = 5;
    private LyricRows[] lyrics = new LyricRows[MAX_LYRIC_LINE];
    private Drawable mIconDots, mIconWoman, mIconMan, mIconDouble;

    private static final int COLOR_FLAG_MAN = 0;
    private static final int COLOR_FLAG_WOMAN = 1;
    private static final int COLOR_FLAG_DOUBLE = 2;
    private static final int COLOR_FLAG_MAX = 3;
    private static final int COLOR_FLAG_UNKNOW = -1;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view, so a
     * listener call from another thread has invalidate run on that thread instead.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_VIEW:
                    invalidate();
                    break;

                default:
            }
        }
    };

    /**
     * One displayed row: width is the pixel length of the sung part for the colour wipe, dot is
     * the countdown dot count, and data[0..1] hold two leading bytes taken from the lyric item.
     */
    private class LyricRows {
        public String lyric = "";
        public int flag = COLOR_FLAG_MAN;
        public int dot = 0;
        public int width = 0;
        public float x = 0, y = 0;
        public byte[] data = new byte[4];

        LyricRows() {
            data[0] = 0;
            data[1] = 0;
            data[2] = 0;
            data[3] = 0;
            dot = 0;
        }
    }

    public LyricView(Context context) {
        super(context);
        init(null, 0);
    }

    public LyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public LyricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // The field initializer leaves every slot null, so each slot has to be filled before
        // attributes are read into it.
        lyrics = new LyricRows[MAX_LYRIC_LINE];
        for (int i = 0; i < lyrics.length; i++)
            lyrics[i] = new LyricRows();

        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LyricView, defStyle, 0);
        // Falls back to 0 when the attribute is absent; this size also sets dot size, icon size
        // and the first row's left indent.
        mLyricFontSize = typedArray.getDimension(R.styleable.LyricView_lyricFontSize, mLyricFontSize);
        // getString returns null when the attribute is missing; onDraw then skips that row's text
        // and icon.
        lyrics[0].lyric = typedArray.getString(R.styleable.LyricView_lyric1);  //set_lyric1
        lyrics[0].dot = typedArray.getInt(R.styleable.LyricView_lyric1Dots, 0);  //set_lyric1_dots
        lyrics[1].lyric = typedArray.getString(R.styleable.LyricView_lyric2);  //set_lyric2
        lyrics[1].dot = typedArray.getInt(R.styleable.LyricView_lyric2Dots, 0);  //set_lyric2_dots
        // Registering this view as callback lets the drawable ask for a redraw of this view.
        if (typedArray.hasValue(R.styleable.LyricView_dots)) {
            mIconDots = typedArray.getDrawable(R.styleable.LyricView_dots);
            if (mIconDots != null)
                mIconDots.setCallback(this);
        }
        if (typedArray.hasValue(R.styleable.LyricView_man)) {
            mIconMan = typedArray.getDrawable(R.styleable.LyricView_man);
            if (mIconMan != null)
                mIconMan.setCallback(this);
        }
        if (typedArray.hasValue(R.styleable.LyricView_woman)) {
            mIconWoman = typedArray.getDrawable(R.styleable.LyricView_woman);
            if (mIconWoman != null)
                mIconWoman.setCallback(this);
        }
        if (typedArray.hasValue(R.styleable.LyricView_mixed)) {
            mIconDouble = typedArray.getDrawable(R.styleable.LyricView_mixed);
            if (mIconDouble != null)
                mIconDouble.setCallback(this);
        }

        typedArray.recycle();

        // Set up a default TextPaint object
        mTextPaint = new TextPaint();
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.LEFT);

        invalidateTextPaintAndMeasurements();
    }

    /**
     * mTextHeight (bottom minus top of the font metrics) is the offset from the top padding to the
     * first row's baseline.
     */
    private void invalidateTextPaintAndMeasurements() {
        mTextPaint.setTextSize(mLyricFontSize);
        mTextPaint.setColor(mLyricFontColor[COLOR_FLAG_MAN]);
        mTextWidth = mTextPaint.measureText("Abc");
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        mTextHeight = fontMetrics.bottom - fontMetrics.top;
    }

    /**
     * Draws an outlined glyph in two passes: a stroke-and-fill pass in sColor with stroke width
     * 2*side, then a fill in fColor at stroke 0 over it. The paint is left in FILL_AND_STROKE with
     * fake bold set.
     */
    private void drawEdgeText(Canvas canvas, String text, float x, float y, int side, int fColor, int sColor, Paint paint) {
        if ((text == null) || text.isEmpty())
            return;
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setFakeBoldText(true);
        paint.setStrokeCap(Paint.Cap.ROUND);//使画出来的线有圆帽子
        paint.setColor(sColor);
        paint.setStrokeWidth(side * 2);
        canvas.drawText(text, x, y, paint);
        paint.setColor(fColor);
        paint.setStrokeWidth(0);
        canvas.drawText(text, x, y, paint);
    }

    /**
     * Paints the whole row in its normal colours, then clips to the first width pixels from x and
     * repaints in the wipe colours. Example: x 40, width 120 shows the sung colours from 40 to
     * 160. save and restore drop the clip before the next row.
     */
    private void drawSizeText(Canvas canvas, String text, float x, float y, int side, int fColor, int sColor, int fxColor, int sxColor, Paint paint, int width) {
        if ((text == null) || text.isEmpty())
            return;
        canvas.save();
        drawEdgeText(canvas, text, x, y, side, fColor, sColor, paint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = (fm.bottom - fm.top);
        // Width 0 or less leaves the row entirely in normal colours.
        if (width > 0) {
            canvas.clipRect(x, y - lineHeight, width + x, y + lineHeight);   //剪切指定区域
            drawEdgeText(canvas, text, x, y, side, fxColor, sxColor, paint);
        }
        canvas.restore();//回复保存
    }


    @Override
    protected void onDraw(Canvas canvas) {
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();

        final int contentWidth = getWidth() - paddingLeft - paddingRight;
        final int contentHeight = getHeight() - paddingTop - paddingBottom;

        canvas.save();

        // The division is done in integers before the value becomes a float, so a content height
        // of 201 gives rows 100 px apart, each baseline at paddingTop + mTextHeight + i * 100.
        final float LYRIC_HEIGHT = (contentHeight) / lyrics.length;
        for (int i = 0; i < lyrics.length; i++) {
            mTextWidth = lyrics[i].lyric != null ? mTextPaint.measureText(lyrics[i].lyric) : 0;
            // Even rows start one font size in from the left padding, which leaves room for the
            // singer icon square placed just left of the text. Odd rows end flush against the
            // right padding.
            if ((i % 2) == 0)
                lyrics[i].x = paddingLeft + mLyricFontSize;
            else
                lyrics[i].x = paddingLeft + contentWidth - mTextWidth;
            lyrics[i].y = paddingTop + mTextHeight + i * LYRIC_HEIGHT;
            if (LYRIC_SHOW_DOTS) {
                // Example with font size 40: each dot is 20 px square, its top sits 36 + 20 px
                // above the baseline, and dots repeat every 22 px from the row's x.
                final float dotsWidth = mLyricFontSize / 2;
                float y1 = lyrics[i].y - (mLyricFontSize * 9 / 10) - dotsWidth;
                float y2 = y1 + dotsWidth;
                for (int j = 0; j < lyrics[i].dot; j++) {
                    float x1 = lyrics[i].x + j * (dotsWidth + 2);
                    float x2 = x1 + dotsWidth;
                    if (mIconDots != null) {
                        mIconDots.setBounds((int) x1, (int) y1, (int) x2, (int) y2);
                        mIconDots.draw(canvas);
                    }
                }
            }
            if ((lyrics[i].lyric != null) && !lyrics[i].lyric.isEmpty()) {
                // The icon is a font-size square that ends at the text's left edge, shifted down
                // 24 px from one font size above the baseline; only the icon for the row's flag
                // gets these bounds.
                float x1 = lyrics[i].x - mLyricFontSize;
                float y1 = lyrics[i].y - mLyricFontSize + 24;
                float x2 = x1 + mLyricFontSize;
                float y2 = y1 + mLyricFontSize;
                switch (lyrics[i].flag) {
                    case COLOR_FLAG_MAN:
                        if (mIconMan != null)
                            mIconMan.setBounds((int) x1, (int) y1, (int) x2, (int) y2);
                        break;
                    case COLOR_FLAG_WOMAN:
                        if (mIconWoman != null)
                            mIconWoman.setBounds((int) x1, (int) y1, (int) x2, (int) y2);
                        break;
                    case COLOR_FLAG_DOUBLE:
                        if (mIconDouble != null)
                            mIconDouble.setBounds((int) x1, (int) y1, (int) x2, (int) y2);
                        break;
                    default:
                        break;
                }
            }
            // The flag picks matching entries from all four colour tables, and width decides how
            // far the wipe colours reach.
            if (lyrics[i].lyric != null)
                drawSizeText(canvas, lyrics[i].lyric, lyrics[i].x, lyrics[i].y, USE_SIDE_SIZE, mLyricFontColor[lyrics[i].flag], mLyricFontSide[lyrics[i].flag], mLyricInvertColor[lyrics[i].flag], mLyricInvertSide[lyrics[i].flag], mTextPaint, lyrics[i].width);
        }

        canvas.restore();//回复保存
    }

    /**
     * Synchronized on the view. In the layout editor the sample text from the attributes stays,
     * but the redraw is still posted. data is set to null here and onLyricEvent allocates it
     * again. width is not reset.
     */
    public synchronized void clearLyrics() {
        Log.e(TAG, "View->clearLyrics()");
        if (isInEditMode()) {
            Log.e(TAG, "isInEditMode()");
        } else {
            for (LyricRows r : lyrics) {
                r.lyric = "";
                r.data = null;
                r.flag = COLOR_FLAG_MAN;
                r.dot = 0;
            }
        }
        handler.sendEmptyMessage(MSG_UPDATE_VIEW);
    }

    @Override
    public void onLyricInit(boolean first) {
        if (DEBUG)
            Log.e(TAG, "onLyricInit(" + first + ")");
        // Only the first init of a song puts the shared flag back to man; later inits keep the
        // previous singer.
        clearLyrics();
        if (first)
            mLyricXFlag = COLOR_FLAG_MAN;
    }

    /**
     * Measures with the same paint onDraw uses, so widths the caller derives from it match the
     * wipe drawn here; before init it returns 0.
     */
    @Override
    public int getLyricWidth(String s) {
        if (mTextPaint != null)
            return (int) (mTextPaint.measureText(s));
        else
            Log.e(TAG, "getLyricWidth() - mTextPaint is null");
        return 0;
    }

    /**
     * @param f f=0 未知  =1 男声  =2 女声  =3 合唱
     */
    public int flagConvert(int f) {
        // Woman and both map to their own colour slots; every other value, unknown included, maps
        // to the man slot.
        switch (f) {
            case LyricItem.FLAG_SEX_WOMAN:
                return COLOR_FLAG_WOMAN;
            case LyricItem.FLAG_SEX_DOUBLE:
                return COLOR_FLAG_DOUBLE;
            default:
        }
        return COLOR_FLAG_MAN;
    }

    /**
     * Sets the wipe to the row's full text width, so the whole row shows as sung.
     */
    public void fillLyrics(int row) {
        String lyric = lyrics[row % lyrics.length].lyric;
        lyrics[row % lyrics.length].width = lyric != null ? (int) mTextPaint.measureText(lyric) : 0;

        handler.sendEmptyMessage(MSG_UPDATE_VIEW);
    }

    public int getMaxWidth(int row) {
        // For example, text 300 px wide gives 298; a row without text gives -2.
        String lyric = lyrics[row % lyrics.length].lyric;
        return ((lyric != null ? (int) mTextPaint.measureText(lyric) : 0) - 2);//返回歌词宽度
    }

    /**
     * Row numbers are reduced modulo 2. dwLength becomes the wipe width in pixels, and lyric
     * replaces the row text even when null.
     */
    @Override
    public void onLyricEvent(int nLyricTime, LyricItem itemFirst, int row, int col, int dwLength, int nState, int m_byFlag, String lyric) {
        LyricRows l = lyrics[row % lyrics.length];

        if (l.data == null)
            l.data = new byte[4];
        l.lyric = lyric;  //歌词字符串数据
        l.width = dwLength;  //歌词的长度
        // Countdown dots go down as the delay state moves on: DELAY_0 shows 4, DELAY_3 shows 1,
        // and DELAY_4 or any other state shows none.
        switch (nState) {
            case LyricItem.STATE_DELAY_0:
                l.dot = 4;
                break;
            case LyricItem.STATE_DELAY_1:
                l.dot = 3;
                break;
            case LyricItem.STATE_DELAY_2:
                l.dot = 2;
                break;
            case LyricItem.STATE_DELAY_3:
                l.dot = 1;
                break;
            case LyricItem.STATE_DELAY_4:
                l.dot = 0;
                break;
            default:
                l.dot = 0;
                break;
        }
        if (itemFirst != null) {
            if (itemFirst.data != null) {
                // Skips leading '#' bytes and then spaces, and copies the next two bytes, e.g. "##
                // AB" gives 'A' and 'B'. A non-null array shorter than 2 leaves the previous bytes
                // unchanged.
                if (itemFirst.data.length >= 2) {
                    int i = 0;
                    while ((i < itemFirst.data.length) && (itemFirst.data[i] == '#'))
                        i++;
                    while ((i < itemFirst.data.length) && (itemFirst.data[i] == ' '))
                        i++;
                    if (i < itemFirst.data.length)
                        l.data[0] = itemFirst.data[i];
                    if ((i + 1) < itemFirst.data.length)
                        l.data[1] = itemFirst.data[i + 1];
                }
            } else {
                l.data[0] = 0;
                l.data[1] = 0;
            }

            // An explicit flag becomes the new shared flag; an unknown flag reuses the last one.
            // When itemFirst is null, the row keeps its previous flag.
            if (itemFirst.flag != LyricItem.FLAG_SEX_UNKNOW) {
                l.flag = flagConvert(itemFirst.flag);
                mLyricXFlag = l.flag;
            } else
                l.flag = mLyricXFlag;
        } else {
            l.data[0] = 0;
            l.data[1] = 0;
        }

        // The posted message has the handler call invalidate, so the change shows on the next
        // onDraw.
        handler.sendEmptyMessage(MSG_UPDATE_VIEW);
    }
}
