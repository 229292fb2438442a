/*
 * Draws a horizontal row of filled dots centred in the view, with the dot at mPointPosition in the
 * selected colour and every other dot in the other colour. Values from XML attributes are read
 * once in init and replace the field defaults. Only setPointPosition asks for a redraw; the other
 * setters take effect at the next draw.
 */
package com.dh.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dh.karaoke.R;

public class PointView extends View {
	private final static boolean DEBUG = false; 
	private final static String TAG = "PointView";
	
	/**
	 * Number of dots drawn; each dot takes one slot 2 * (mPointRadius + mPointSpace) wide.
	 */
	private int mPointCount = 6;
	
	/**
	 * Zero-based index of the highlighted dot. A value outside 0..mPointCount-1 leaves every dot
	 * in mPointDisColor.
	 */
	private int mPointPosition = 2;
	
	private int mPointSelColor = Color.WHITE;
	
	private int mPointDisColor = Color.GRAY;
	
	private float mPointRadius = 10;

	private float mPointSpace = 15;
	
	Paint mPaint = new Paint();

	public PointView(Context context) {
		super(context);
		init(context, null, 0);
	}

	public PointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public PointView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	/**
	 * Each attribute falls back to the field's current value, so anything left out of the layout
	 * keeps the defaults above.
	 */
	private void init(Context context, AttributeSet attrs, int defStyle) {
		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PointView, defStyle, 0);
		
		mPointSelColor = a.getColor(R.styleable.PointView_pointSelColor,mPointSelColor);
		mPointDisColor = a.getColor(R.styleable.PointView_pointDisColor,mPointDisColor);
		
		mPointCount    = a.getInteger(R.styleable.PointView_pointCount, mPointCount);
		
		mPointPosition = a.getInteger(R.styleable.PointView_pointPosition,mPointPosition);
		
		mPointRadius = a.getDimension(R.styleable.PointView_pointRadius,mPointRadius);
		mPointSpace  = a.getDimension(R.styleable.PointView_pointSpace,mPointSpace);
		
		// The TypedArray goes back to the framework once all reads are done, so it must not be
		// touched after this.
		a.recycle();
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Total row width. With the defaults this is (10 + 15) * 2 * 6 = 300 px, and the height is
		// 20 px.
		float width = (mPointRadius + mPointSpace) * 2 * mPointCount;
		float height = mPointRadius * 2;
		
		// Centres the row. If the view is narrower than the row, startX goes negative and both
		// ends are clipped.
		float startX = (getWidth() -  width) / 2;
		float startY = (getHeight() -  height) / 2;
		mPaint.setStrokeCap(Paint.Cap.SQUARE);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(1);
		
		for (int loop = 0; loop < mPointCount; loop++) {
			if (mPointPosition == loop)
				mPaint.setColor(mPointSelColor);
			else
				mPaint.setColor(mPointDisColor);
			
			// The dot's centre sits mPointRadius + mPointSpace into its slot, so the spacing is
			// split evenly on both sides.
			canvas.drawCircle(startX + mPointRadius + mPointSpace , startY + mPointRadius,mPointRadius, mPaint);
			
			// Moves to the next slot, 50 px further with the defaults.
			startX += (mPointRadius + mPointSpace) * 2;
		}
	}

	
	public int getPointCount() {
		return mPointCount;
	}

	public void setPointCount(int count) {
		mPointCount = count;
	}

	public int getPointPosition() {
		return mPointPosition;
	}

	public void setPointPosition(int position) {
		mPointPosition = position;
		invalidate();
	}

	public int getPointSelColor() {
		return mPointSelColor;
	}

	public void setPointSelColor(int mPointSelColor) {
		this.mPointSelColor = mPointSelColor;
	}

	public int getPointDisColor() {
		return mPointDisColor;
	}

	public void setPointDisColor(int mPointDisColor) {
		this.mPointDisColor = mPointDisColor;
	}

	public float getPointRadius() {
		return mPointRadius;
	}

	public void setPointRadius(float mPointRadius) {
		this.mPointRadius = mPointRadius;
	}

	public float getPointSpace() {
		return mPointSpace;
	}

	public void setPointSpace(float pointSpace) {
		mPointSpace = pointSpace;
	}
}
