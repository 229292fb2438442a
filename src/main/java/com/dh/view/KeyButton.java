/*
 * A clickable TextView with centred text that holds an integer key code, which its owner sets and
 * click handlers read back; the key code changes nothing in the view itself. It obtains and
 * recycles the KeyButton styled attributes but reads no values from them.
 */
package com.dh.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.dh.karaoke.R;

public class KeyButton extends TextView {

    /**
     * Stays 0 until setKeyCode is called.
     */
    private int mKeyCode;

    public KeyButton(Context context) {
        super(context);
        init(null, 0);
    }

    public KeyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public KeyButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // The TypedArray has to be recycled after use; no attribute value is read before it is.
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.KeyButton, defStyle, 0);

        typedArray.recycle();

        setClickable(true);
        setGravity(Gravity.CENTER);
        // These padding values are raw pixels, not density-independent units.
        setPadding(5, 20, 5, 20);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setKeyCode(int code) {
        mKeyCode = code;
    }

    public int getKeyCode() {
        return mKeyCode;
    }
}
