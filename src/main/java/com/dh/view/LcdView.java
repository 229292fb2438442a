/*
 * Shows the rows of an iBoxControl.ControlLcd as centred white multi-line text. The view starts
 * out showing "..." and keeps that until setLcd is called. setLcd joins the rows' text with
 * newlines and shows "xxx" when it gets null.
 */
package com.dh.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.dh.control.iBoxControl;
import com.dh.karaoke.R;

public class LcdView extends AppCompatTextView {
    private iBoxControl.ControlLcd mLcd;

    public LcdView(Context context) {
        super(context);
        init(null, 0);
    }

    public LcdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public LcdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.KeyButton, defStyle, 0);

        typedArray.recycle();

        setGravity(Gravity.CENTER);
        setPadding(5, 20, 5, 20);
        setTextColor(Color.WHITE);
        // With no unit given, TextView reads this size as scaled pixels (sp).
        setTextSize(28);
        setText("...");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    /**
     * Example: rowCount 2 with row 0 "PLAY" and row 1 null shows "PLAY\n..."; no newline follows
     * the last row. A null argument keeps the earlier mLcd reference.
     */
    @SuppressLint("SetTextI18n")
    public void setLcd(iBoxControl.ControlLcd lcd) {
        if (lcd != null) {
            mLcd = lcd;
            String t="";
            // rowCount 0 leaves t empty, so the view goes blank.
            for (int i=0; i<mLcd.rowCount; i++)
            {
                if (mLcd.getRowText(i)!=null)
                    t+=mLcd.getRowText(i);
                else
                    t+="...";
                if (i<mLcd.rowCount - 1)
                    t+="\n";
            }
            setText(t);
        } else {
            setText("xxx");
        }
    }

}
