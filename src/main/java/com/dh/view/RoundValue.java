/*
 * Draws an Android gauge for an integer value between a min and a max, inclusive, and lets the
 * user step that value with taps. The gauge has a centred title, a ring, a half circle of coloured
 * segments, an animated cursor arc and a pointer at the current step, plus up and down triangles;
 * in button mode a capsule on the right also shows the number. init reads the XML attributes once,
 * while onDraw rebuilds the layout every frame and stores the touch rectangles that onTouchEvent
 * tests. A touch records the pressed area on ACTION_DOWN, and ACTION_UP steps and clamps the
 * value, notifies the listener and clears the press.
 */
package com.dh.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dh.karaoke.R;

import java.util.Locale;

public class RoundValue extends View {

	/* attr define */
	private String mTitleText;

	private int    mTitleColor = 0xFFFFFF00;
	/**
	 * onDraw overwrites this with a size derived from the square, so attribute and setter values
	 * only affect the first measurement in init.
	 */
	private float  mTitleSize  = 20;

	private int mCursorColor = 0xFF00FF00;

	/**
	 * Inclusive range; onDraw splits the half circle into max - min + 1 steps.
	 */
	private int mValueMin = 0;
	private int mValueMax = 15;
	private int mValueCur = 8;

	private int mMinColor = 0xAACCAAAA;
	private int mMidColor = 0xAAAACCAA;
	private int mMaxColor = 0xAAAAAACC;

	private int mDisableColor = 0xFF777777;

	private int mLineColor = 0xFFCCCCCC;

	private float mLineSize = 3;
	private float mDotSize  = 3;

	private float mButtonMargin = 10;
	private float mButtonWidth  = 50;
	private float mButtonHeight = 100;
	/**
	 * When true, a column of button width plus two margins is reserved on the right, and the magic
	 * area becomes touchable.
	 */
	private boolean mButtonEnable = false;

	/**
	 * The three hit rectangles are written by onDraw, so they stay empty and match no touch until
	 * the view has drawn once.
	 */
	private RectF rectButtonAdd = new RectF();
	private RectF rectButtonSub = new RectF();

	private RectF rectButtonMagic = new RectF();
	/* end */

	public static final int PLACE_IDLE  = 0;
	/**
	 * Place codes name the pressed area and are passed to OnPlaceClick; PLACE_MAX equals the
	 * number of codes.
	 */
	public static final int PLACE_ADD	= 1;
	public static final int PLACE_SUB	= 2;
	public static final int PLACE_MAGIC = 3;
	public static final int PLACE_MAX		= PLACE_MAGIC + 1;

	/**
	 * Set on ACTION_DOWN and read both on ACTION_UP and by onDraw, which fills the pressed
	 * triangle.
	 */
	private int pressState = PLACE_IDLE;

	private Path path = new Path();
	/**
	 * Scratch bounds reused per frame, first for the ring arcs and then for the capsule ends.
	 */
	private RectF roundButton = new RectF();

	/**
	 * saveAngle is the drawn cursor angle past 90 degrees; runAngle is the last step taken, and a
	 * nonzero value requests another frame.
	 */
	private int saveAngle = 0;
	private int runAngle  = 1;

	private TextPaint mTextPaint;

	private float mTextWidth;
	private float mTextHeight;

	private static final boolean SHOW_ADD_SUB = true;
	private static final boolean SHOW_CUR_ARRAW = true;

	private OnValueListener mListener;

	public RoundValue(Context context) {
		super(context);
		init(null, 0);
	}

	public RoundValue(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public RoundValue(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	/**
	 * Attributes missing from XML keep the field defaults above; nothing here enforces min <= cur
	 * <= max.
	 */
	private void init(AttributeSet attrs, int defStyle) {
		// Load attributes
		final TypedArray a = getContext().obtainStyledAttributes(
				attrs, R.styleable.RoundValue, defStyle, 0);

		mTitleText = a.getString(R.styleable.RoundValue_roundTitle);
		mTitleColor = a.getColor(
				R.styleable.RoundValue_roundTitleColor,
				mTitleColor);
		mTitleSize = a.getDimension(
				R.styleable.RoundValue_roundTitleSize,
				mTitleSize);

		mValueMin = a.getInt(
				R.styleable.RoundValue_roundValueMin,
				mValueMin);
		mValueCur = a.getInt(
				R.styleable.RoundValue_roundValueCur,
				mValueCur);
		mValueMax = a.getInt(
				R.styleable.RoundValue_roundValueMax,
				mValueMax);

		mMinColor = a.getColor(R.styleable.RoundValue_roundMinColor, mMinColor);
		mMidColor = a.getColor(R.styleable.RoundValue_roundMidColor, mMidColor);
		mMaxColor = a.getColor(R.styleable.RoundValue_roundMaxColor, mMaxColor);

		mCursorColor = a.getColor(R.styleable.RoundValue_roundCursorColor, mCursorColor);

		mLineColor = a.getColor(R.styleable.RoundValue_roundLineColor, mLineColor);
		mLineSize  = a.getDimension(R.styleable.RoundValue_roundLineSize, mLineSize);
		mDotSize = a.getDimension(R.styleable.RoundValue_roundDotSize, mDotSize);

		mButtonMargin = a.getDimension(R.styleable.RoundValue_roundButtonMargin, mButtonMargin);
		mButtonWidth = a.getDimension(R.styleable.RoundValue_roundButtonWidth, mButtonWidth);
		mButtonHeight = a.getDimension(R.styleable.RoundValue_roundButtonHeight, mButtonHeight);

		mButtonEnable = a.getBoolean(R.styleable.RoundValue_roundButtonEnable, mButtonEnable);

		// The TypedArray is released only after every attribute has been read.
		a.recycle();

		// Set up a default TextPaint object
		if (mTitleText == null) {
			// A fallback title keeps measureText and drawText from receiving null.
			mTitleText = "...";
		}
		mTextPaint = new TextPaint();
		mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextAlign(Paint.Align.LEFT);

		// Update TextPaint and text measurements from attributes
		invalidateTextPaintAndMeasurements();
	}

	private void invalidateTextPaintAndMeasurements() {
		mTextPaint.setTextSize(mTitleSize);
		mTextPaint.setColor(mTitleColor);

		mTextWidth = mTextPaint.measureText(mTitleText);

		Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
		// top is negative and bottom positive, so this is half of (ascent minus descent); with top
		// -20 and bottom 5 it gives 7.5, which is added to a centre y so the text sits vertically
		// centred on it.
		mTextHeight = (0 - fontMetrics.top - fontMetrics.bottom)/2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		int paddingRight = getPaddingRight();
		int paddingBottom = getPaddingBottom();

		int contentWidth = getWidth() - paddingLeft - paddingRight;
		int contentHeight = getHeight() - paddingTop - paddingBottom;

		/* rect area */
		int acWidth = 0;
		int acHeight = 0;
		// In button mode the gauge loses the button width plus both margins from the content
		// width.
		if (mButtonEnable) {
			acHeight = contentHeight;
			acWidth = (int) (contentWidth - mButtonWidth - mButtonMargin - mButtonMargin);
		}
		else
		{
			acHeight = contentHeight;
			acWidth = contentWidth;
		}

		int acLeft = paddingLeft;
		int acTop = paddingTop;
		// The gauge is made square on the shorter side and centred along the longer one; with
		// content 300x200 and no buttons, the side becomes 200 and acLeft moves right by 50.
		if (acHeight >= acWidth) {
			acTop += (contentHeight - acWidth)/2;
			acHeight = acWidth;
		} else {
			if (mButtonEnable) {
				acLeft += (int) (contentWidth - mButtonWidth - mButtonMargin - mButtonMargin - acHeight) /2;
			} else {
				acLeft += (contentWidth - acHeight) /2;
			}
			acWidth = acHeight;
		}
		// Compound assignment truncates mDotSize to int; an inset of 3 on each side turns a side
		// of 200 into 194, so strokes at the edge are not clipped.
		acLeft += mDotSize;
		acTop   += mDotSize;
		acWidth -= mDotSize*2;
		acHeight -=mDotSize*2;

		// The upper half of the square is the add zone and the lower half is the subtract zone.
		rectButtonAdd.left = acLeft;
		rectButtonAdd.top  = acTop;
		rectButtonAdd.right = acLeft + acWidth;
		rectButtonAdd.bottom = acTop + acHeight/2;

		rectButtonSub.left = acLeft;
		rectButtonSub.top  = acTop + acHeight/2;
		rectButtonSub.right = acLeft + acWidth;
		rectButtonSub.bottom = acTop + acHeight;

		// The magic zone is the reserved column to the right of the square, across the square's
		// full height.
		rectButtonMagic.left = acLeft + acWidth;
		rectButtonMagic.top = acTop;
		rectButtonMagic.right = rectButtonMagic.left + mButtonWidth
				+ mButtonMargin + mButtonMargin;
		rectButtonMagic.bottom = acTop + acHeight;
		/* end */

		mTitleSize = acHeight / 6;
		// mButtonHeight is overwritten in place, so once it exceeds half the side it stays at a
		// quarter of the side for later frames.
		if (mButtonHeight > acHeight / 2) {
			mButtonHeight = acHeight/4;
		}

		// mTitleSize was just set to a sixth of the side using integer division, for example 194 /
		// 6 = 32.
		mTextPaint.setTextSize(mTitleSize);
		if (this.isEnabled()) {
			mTextPaint.setColor(mTitleColor);
		} else {
			mTextPaint.setColor(mDisableColor);
		}
		/* 中心文本 */
		mTextPaint.setStrokeWidth(1);
		mTextPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextWidth = mTextPaint.measureText(mTitleText);
		Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
		mTextHeight = (0 - fontMetrics.top - fontMetrics.bottom)/2;
		// CENTER alignment centres the text on x, and adding mTextHeight to the centre y centres
		// the glyphs vertically.
		canvas.drawText(mTitleText, (acWidth/2+acLeft), (acHeight/2+acTop+mTextHeight), mTextPaint);
		/* end */

		/* 大圆圈 */
		mTextPaint.setStyle(Paint.Style.STROKE);
		mTextPaint.setStrokeWidth(mLineSize);
		if (this.isEnabled()) {
			mTextPaint.setColor(mLineColor);
		} else {
			mTextPaint.setColor(mDisableColor);
		}
		canvas.drawCircle((acWidth/2+acLeft), (acHeight/2+acTop), (acWidth/2), mTextPaint);
		/* end */

		int size = mValueMax - mValueMin + 1;
		int halfSize = size/2;
		int length = acHeight/40;
		int cornerSize = acHeight/20;
		int cur;
		// Integer division happens before the float conversion: a range of 0..15 gives size 16 and
		// sweep 11, so the segments span 176 degrees. A size of 0 would make this throw
		// ArithmeticException.
		float sweep = 180/size;

		roundButton.left = acLeft;
		roundButton.top = acTop;
		roundButton.right = acLeft + acWidth;
		roundButton.bottom = acTop + acHeight;

		/* 颜色条 */
		mTextPaint.setStrokeCap(Paint.Cap.BUTT);
		mTextPaint.setStrokeWidth(mLineSize*7/8);
		// Android arc angles run clockwise from three o'clock, so starting at 90 draws from six
		// o'clock up the left side to twelve. Index halfSize gets the middle colour; with size 16
		// that is index 8.
		for (int i=0; i<size; i++) {
			if (i<halfSize) {
				mTextPaint.setColor(mMinColor);
			}
			else if (i > halfSize) {
				mTextPaint.setColor(mMaxColor);
			}
			else {
				mTextPaint.setColor(mMidColor);
			}

			// Drawing only 98% of the sweep leaves a small gap between segments.
			canvas.drawArc(roundButton, 90+i*180/size, sweep*98/100, false, mTextPaint);
		}
		if (SHOW_CUR_ARRAW) {
			mTextPaint.setStrokeCap(Paint.Cap.SQUARE);
			mTextPaint.setColor(mCursorColor);
			mTextPaint.setStrokeWidth(mLineSize*5/3);

			// Target angle of the current step; cur 8 with min 0 and size 16 gives 8 * 180 / 16 =
			// 90.
			cur = (mValueCur - mValueMin)*180/size;
			// The cursor is drawn at the animated angle, not at the target.
			canvas.drawArc(roundButton, 90+saveAngle, sweep, false, mTextPaint);
			// step the cursor angle towards the target for the animation
			if (saveAngle > cur) {
				if (saveAngle - cur > 2) {
					runAngle = -2;
				} else {
					runAngle = -1;
				}
			} else if (saveAngle < cur) {
				if (cur - saveAngle > 2) {
					runAngle = 2;
				} else {
					runAngle = 1;
				}
			} else {
				runAngle = 0;
			}
			saveAngle += runAngle;
		}
		/* end */

		/* 刻度点 */
		mTextPaint.setStrokeWidth(3);
		for (int i=0; i<size; i++) {
			canvas.save();
			// The pointer below is built at nine o'clock; rotating by -90 brings it to six
			// o'clock, where the arcs begin, and the remaining terms move it clockwise to the
			// middle of segment i.
			canvas.rotate(i*180/size-90+sweep/2, acWidth/2+acLeft, acHeight/2+acTop);
			// Only the segment of the current value gets a pointer, so a value outside the range
			// draws none.
			if (i==(mValueCur - mValueMin)) {

				if (this.isEnabled()) {
					mTextPaint.setColor(mLineColor);
				} else {
					mTextPaint.setColor(mDisableColor);
				}
				mTextPaint.setStyle(Paint.Style.FILL);
				// The tip sits just inside the ring, and the base lies cornerSize further toward
				// the centre.
				cur = acLeft+length+(int)mLineSize/2;
				int top = acTop+acHeight/2;
				path.reset();
				path.moveTo(cur, top);
				path.lineTo(cur+cornerSize, top-cornerSize);
				path.lineTo(cur+cornerSize, top+cornerSize);
				path.close();
				canvas.drawPath(path, mTextPaint);
			}
			canvas.restore();
		}
		/* end */

		/* press rect of + - buttons */
		// +
		if (SHOW_ADD_SUB) {
			if (this.isEnabled()) {
				mTextPaint.setColor(mLineColor);
			} else {
				mTextPaint.setColor(mDisableColor);
			}
			// A pressed triangle is filled; otherwise only its outline is drawn.
			if (pressState == PLACE_ADD) {
				mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			} else {
				mTextPaint.setStyle(Paint.Style.STROKE);
			}
			canvas.save();
			cur = acLeft+acWidth/2;
			// The up triangle's apex lies a tenth of the side above the quarter line, and its base
			// lies a tenth below the apex.
			int top = acTop+acHeight/4 - acHeight/10 + (int)mLineSize/2;
			length = acHeight/10;
			path.reset();
			path.moveTo(cur, top);
			path.lineTo(cur-length, top+length);
			path.lineTo(cur+length, top+length);
			path.close();
			canvas.drawPath(path, mTextPaint);

			// -
			cur = acLeft+acWidth/2;
			// Mirror of the up triangle: the apex is a tenth below the three-quarter line and the
			// base is above it.
			top = acTop+acHeight/4*3 + acHeight/10 - (int)mLineSize/2;
			if (pressState == PLACE_SUB) {
				mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			} else {
				mTextPaint.setStyle(Paint.Style.STROKE);
			}
			path.reset();
			path.moveTo(cur, top);
			path.lineTo(cur-length, top-length);
			path.lineTo(cur+length, top-length);
			path.close();
			canvas.drawPath(path, mTextPaint);
			canvas.restore();
		}

		if (mButtonEnable) {
			canvas.save();
			// magic
			if (pressState == PLACE_MAGIC) {
				mTextPaint.setStyle(Paint.Style.STROKE);
			} else {
				mTextPaint.setStyle(Paint.Style.STROKE);
			}

			mTextPaint.setStrokeWidth(2);

			// The capsule starts one margin right of the square, nudged by half the line width and
			// half the dot size; the same x is recomputed in the next block.
			int left = (int) (acLeft+acWidth+mButtonMargin+mLineSize/2+mDotSize/2);
			int top = (int) (acTop+acHeight/2 - mButtonHeight/2);
			int radius = (int)mButtonWidth;

			// Overwriting roundButton is fine because the ring arcs are done; this oval of width
			// by width bounds the capsule's upper half circle.
			roundButton.left = left;
			roundButton.top = top - radius;
			roundButton.right = roundButton.left + mButtonWidth;
			roundButton.bottom = roundButton.top + radius;

			path.reset();
			path.moveTo(left, top);
			path.lineTo(roundButton.left, roundButton.centerY());
			// The path traces the upper half circle, the right side down, the lower half circle
			// and the left side back to the start.
			path.addArc(roundButton, 180, 180);
			path.lineTo(left+mButtonWidth, top + mButtonHeight + radius/2);

			roundButton.left = left;
			roundButton.top = top + mButtonHeight;
			roundButton.right = roundButton.left + mButtonWidth;
			roundButton.bottom = roundButton.top + radius;
			path.addArc(roundButton, 0, 180);
			path.lineTo(left, top);
			canvas.drawPath(path, mTextPaint);

			canvas.restore();
		}

		if (mButtonEnable) {
			// widthPart is half the button width and lengthPart a quarter, which size the arrows
			// inside the caps.
			int widthPart = (int) mButtonWidth / 2;
			int lengthPart = widthPart / 2;
			int left = (int) (acLeft+acWidth+mButtonMargin+mLineSize/2+mDotSize/2);
			int top  = (int) (acTop+acHeight/2 - mButtonHeight/2);
			left += widthPart;
			mTextPaint.setStrokeWidth(2);
			if (this.isEnabled()) {
				mTextPaint.setColor(mLineColor);
			} else {
				mTextPaint.setColor(mDisableColor);
			}

			if (pressState == PLACE_MAGIC) {
				mTextPaint.setStyle(Paint.Style.FILL);
			} else {
				mTextPaint.setStyle(Paint.Style.STROKE);
			}

			top -= widthPart;

			canvas.save();
			// up-down arrow
			path.reset();
			path.moveTo(left - lengthPart, top - widthPart/2 + lengthPart);
			path.lineTo(left, top - widthPart/2);
			path.lineTo(left + lengthPart, top - widthPart/2 + lengthPart);
			path.close();
			canvas.drawPath(path, mTextPaint);

			// The lower arrow sits below the straight part by the button height plus two
			// widthParts, mirroring the upper one.
			top = top + (int)mButtonHeight + widthPart + widthPart;
			path.reset();
			path.moveTo(left - lengthPart, top + widthPart/2 - lengthPart);
			path.lineTo(left, top + widthPart/2);
			path.lineTo(left + lengthPart, top + widthPart/2 - lengthPart);
			path.close();
			canvas.drawPath(path, mTextPaint);
			canvas.restore();

			// label on center of button path
			mTextPaint.setStyle(Paint.Style.STROKE);
			// This undoes the previous offsets to give the original top plus half the button
			// height, which is the vertical centre of the square.
			top = top - widthPart - (int) mButtonHeight/2;
			// Locale.ENGLISH keeps the digits ASCII whatever the device locale.
			String value = String.format(Locale.ENGLISH, "%d", mValueCur);
			mTextPaint.setTextSize(mButtonWidth/2);
			if (this.isEnabled()) {
				mTextPaint.setColor(mTitleColor);
			} else {
				mTextPaint.setColor(mDisableColor);
			}
			mTextPaint.setTextAlign(Paint.Align.CENTER);
			mTextPaint.setStrokeWidth(1);
			mTextPaint.setStyle(Paint.Style.FILL);
			Paint.FontMetrics fontMetrics1 = mTextPaint.getFontMetrics();
			mTextHeight = (0 - fontMetrics1.top - fontMetrics1.bottom)/2;
			canvas.drawText(value, left, (top + mTextHeight), mTextPaint);
		}

		// 动画
		if (runAngle != 0) {
			// Frames keep coming while the cursor moves; the frame that reaches the target sets
			// runAngle to 0 and ends the loop.
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = false;
		int placeState = PLACE_IDLE;
		// A disabled view returns false, so it consumes no touches.
		if (this.isEnabled()) {
			// Add and subtract are tested first; magic counts only in button mode and outside
			// those zones.
			if (rectButtonAdd.contains(event.getX(), event.getY())) {
				placeState = PLACE_ADD;
			} else if (rectButtonSub.contains(event.getX(), event.getY())) {
				placeState = PLACE_SUB;
			} else if (mButtonEnable && rectButtonMagic.contains(event.getX(), event.getY())) {
				placeState = PLACE_MAGIC;
			}
			switch (event.getAction()) {
				// The release acts on the area recorded at ACTION_DOWN, not on where the finger
				// lifts.
				case MotionEvent.ACTION_UP:
					switch (pressState) {
						case PLACE_ADD:
							// Clamped stepping; a value already above max is pulled back to max.
							if (mValueCur < mValueMax) {
								mValueCur = mValueCur + 1;
							} else {
								mValueCur = mValueMax;
							}
							break;
						case PLACE_SUB:
							if (mValueCur > mValueMin) {
								mValueCur = mValueCur - 1;
							} else {
								mValueCur = mValueMin;
							}
							break;
					}
					// OnValueChange fires on every release, even when the value did not change,
					// and is followed by OnPlaceClick with the pressed code.
					if (mListener != null) {
						mListener.OnValueChange(this, mValueCur, true);
						mListener.OnPlaceClick(this, pressState);
					}
					pressState = PLACE_IDLE;
					invalidate();
					ret = true;
					break;
				case MotionEvent.ACTION_DOWN:
					pressState = placeState;
					invalidate();
					ret = true;
					break;
				// A cancelled gesture clears the press without calling the listener.
				case MotionEvent.ACTION_CANCEL:
					pressState = PLACE_IDLE;
					invalidate();
					ret = true;
					break;
				default:
					// Moves and other actions go to View's default handling.
					ret = super.onTouchEvent(event);
					break;
			}
		}
		return ret;
	}

	/**
	 * Gets min value
	 *
	 * @return value min
	 */
	public int getValueMin() {
		return mValueMin;
	}

	/**
	 * Sets min value
	 *
	 */
	public void setValueMin(int min) {
		mValueMin = min;
		invalidate();
	}

	public int getValueMax() {
		return mValueMax;
	}

	public void setValueMax(int max) {
		mValueMax = max;
		invalidate();
	}

	public int getValueCur() {
		return mValueCur;
	}

	public void setValueCur(int cur) {
		mValueCur = cur;
		invalidate();
	}

	public String getTitleText() {
		return mTitleText;
	}

	/**
	 * Sets the view's title text
	 *
	 */
	public void setTitleText(String title) {
		// No redraw is requested here; the new title appears at the next onDraw, which measures it
		// again.
		mTitleText = title;
	}

	public int getTitleColor() {
		return mTitleColor;
	}

	public void setTitleColor(int color) {
		mTitleColor = color;
	}

	public float getTitleSize() {
		return mTitleSize;
	}

	/**
	 * Sets the view's title size
	 *
	 */
	public void setTitleSize(float size) {
		// onDraw replaces this with a sixth of the square side, so the value set here does not
		// reach the drawn title.
		mTitleSize = size;
	}

	public int getCursorColor() {
		return mCursorColor;
	}

	public void setCursorColor(int cursorColor) {
		this.mCursorColor = cursorColor;
	}

	public int getMinColor() {
		return mMinColor;
	}

	public void setMinColor(int mMinColor) {
		this.mMinColor = mMinColor;
	}

	public int getMidColor() {
		return mMidColor;
	}

	public void setMidColor(int mMidColor) {
		this.mMidColor = mMidColor;
	}

	public int getMaxColor() {
		return mMaxColor;
	}

	public void setMaxColor(int mMaxColor) {
		this.mMaxColor = mMaxColor;
	}

	public int getDisableColor() {
		return mDisableColor;
	}

	public void setDisableColor(int mDisableColor) {
		this.mDisableColor = mDisableColor;
	}

	public int getLineColor() {
		return mLineColor;
	}

	public void setLineColor(int mLineColor) {
		this.mLineColor = mLineColor;
	}

	public float getLineSize() {
		return mLineSize;
	}

	public void setLineSize(float mLineSize) {
		this.mLineSize = mLineSize;
	}

	public float getDotSize() {
		return mDotSize;
	}

	public void setDotSize(float mDotSize) {
		this.mDotSize = mDotSize;
	}

	public float getButtonMargin() {
		return mButtonMargin;
	}

	public void setButtonMargin(float mButtonMargin) {
		this.mButtonMargin = mButtonMargin;
	}

	public float getButtonWidth() {
		return mButtonWidth;
	}

	public void setButtonWidth(float mButtonWidth) {
		this.mButtonWidth = mButtonWidth;
	}

	public float getButtonHeight() {
		return mButtonHeight;
	}

	/**
	 * onDraw caps values above half the square side down to a quarter of it.
	 */
	public void setButtonHeight(float mButtonHeight) {
		this.mButtonHeight = mButtonHeight;
	}

	public boolean isButtonEnable() {
		return mButtonEnable;
	}

	public void setButtonEnable(boolean mButtonEnable) {
		// Layout and hit rectangles follow this flag only after the next draw.
		this.mButtonEnable = mButtonEnable;
	}

	public OnValueListener getOnValueListener() {
		return mListener;
	}

	public void setOnValueListener(OnValueListener listener) {
		this.mListener = listener;
	}

	/**
	 * All three values are set before a single invalidate; the cursor then animates from its
	 * current angle to the new target.
	 */
	public void setValueData(int min, int max, int cur) {
		this.mValueMin = min;
		this.mValueMax = max;
		this.mValueCur = cur;
		invalidate();
	}
}
