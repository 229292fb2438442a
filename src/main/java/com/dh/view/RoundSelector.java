/*
 * Places a ring of selectable items with labels around the view's centre, plus a pointer that
 * turns toward the selected item and pulses once it settles. onDraw both paints the view and steps
 * the animation, calling invalidate at the end so frames follow one another without stopping. A
 * touch down on an item's hit box highlights it. A touch up on an item selects it and fires
 * OnStartSelect. OnItemSelect fires later, from onDraw, once the pointer reaches its target angle.
 * The centre and ring radius are written by onDraw and read by onTouchEvent, so touches before the
 * first draw test against zeros.
 */
package com.dh.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dh.karaoke.R;

public class RoundSelector extends View {
	private static final boolean DEBUG = true;
	private static final String TAG   = "RoundShowView";  
	/* Animation State */
	private static final int ANI_STATE_STOP   = 0X00;			//动画停止 
	private static final int ANI_STATE_MOVING = 0X01;			//动画运行
	/**
	 * Serves as the radius of a pressed item's dot and as the half-width of the square hit box
	 * around each item.
	 */
	private static final int DEF_TIP_MAX = 60;
	
	/**
	 * Default labels. mItemCount can be made larger than this array through the attribute or
	 * setItemCount, and the extra items are drawn as "(index)".
	 */
	private  String[] mItemArray = {  
			"A",
			"B",
			"C",
			"D",
			"E",
			"F",
			"G"};
	private int mCircleColor = Color.WHITE;
	private int mSelectColor = 0xffb7d890;
	private int mUnSelectColor = Color.WHITE;
	
	private Drawable mSelectDrawable = null;
	
	private int mItemCount = mItemArray.length;
	private int mItemSelect = 0;
	/**
	 * Index of the item under a finger, or -1 when none is pressed.
	 */
	private int mItemPress = -1;
	
	private float mTextSize = 32;
	/**
	 * Current pointer rotation in degrees, kept within [0, 360) by the modulo in onDraw.
	 */
	private float mFloatAngle = 0;
	private float mDirectDotR = 20;
	private float mItemDotR = 20;
	/**
	 * Per-frame change of mDirectDotR while the pointer pulses, either +1 or -1.
	 */
	private float mStep = 1;
	private float centerX;
	private float centerY;
	private float centerR;
	
	/**
	 * Starting in the moving state lets the first frames settle the pointer and report the initial
	 * selection through OnItemSelect.
	 */
	private int   mAnimanteState = ANI_STATE_MOVING;
	
	public boolean isBusy()
	{
		return mAnimanteState == ANI_STATE_MOVING;
	}
	public interface OnSelectedLisenter{
		public void OnStartSelect(RoundSelector sender,int select);
		public void OnItemSelect(RoundSelector sender,int select);
	}
	private OnSelectedLisenter mListener  = null;
	
	
	Paint paint = new Paint();
	RectF circleBounds = new RectF();
	Rect  textBounds = new Rect();
	Rect  rDirect = new Rect();
	
	public RoundSelector(Context context) {
		super(context);
		init(null, 0);
	}
	public RoundSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}
	public RoundSelector(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}
	private void init(AttributeSet attrs, int defStyle) {
		final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RoundSelector, defStyle, 0);

		if(a.hasValue(R.styleable.RoundSelector_selectorSelectDrawable)){
			mSelectDrawable = a.getDrawable(R.styleable.RoundSelector_selectorSelectDrawable);
			assert mSelectDrawable != null;
			// Registering the view as callback lets an animated or state-changing drawable request
			// a redraw of this view.
			mSelectDrawable.setCallback(this);
		}
		
		if(a.hasValue(R.styleable.RoundSelector_selectorTextSize)){
			mTextSize = a.getDimension(R.styleable.RoundSelector_selectorTextSize, mTextSize);
		}
		if(a.hasValue(R.styleable.RoundSelector_selectorCircleColor)){
			mCircleColor = a.getColor(R.styleable.RoundSelector_selectorCircleColor,mCircleColor);
		}
		if(a.hasValue(R.styleable.RoundSelector_selectorSelectColor)){
			mSelectColor = a.getColor(R.styleable.RoundSelector_selectorSelectColor,mSelectColor);
		}
		if(a.hasValue(R.styleable.RoundSelector_selectorItemCount)){
			mItemCount = a.getInteger(R.styleable.RoundSelector_selectorItemCount, mItemCount);
		}
		if(a.hasValue(R.styleable.RoundSelector_selectorItemSelect)){
			mItemSelect = a.getInteger(R.styleable.RoundSelector_selectorItemSelect, mItemSelect);
			// A selection set from XML animates the pointer to it the same way a tap does.
			mAnimanteState = ANI_STATE_MOVING;
		}
		
		a.recycle();
		
		// Being clickable makes super.onTouchEvent return true for ACTION_DOWN, so the later MOVE
		// and UP events of the gesture still arrive here.
		setClickable(true);
		
		invalidateTextPaintAndMeasurements();
	}

	private void invalidateTextPaintAndMeasurements() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		int paddingRight = getPaddingRight();
		int paddingBottom = getPaddingBottom();
		
		centerX = getWidth()  / 2;
		centerY = getHeight() / 2;
		
		// The radius is half of the smaller padded dimension, which keeps the ring inside the
		// padding for non-square views.
		centerR = (getWidth() - paddingRight -  paddingLeft)  / 2;
		if(centerR > (getHeight() - paddingBottom -paddingTop)  / 2)
			centerR = (getHeight() - paddingBottom -paddingTop)  / 2;
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setTextSize(mTextSize);
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = paint.getFontMetrics();
	    float textHeight = fm.bottom - fm.top;
	    // This is integer division before the float conversion: 7 items give 51, not 51.43, so the
	    // last gap is 54 degrees. An item count of zero throws ArithmeticException here.
	    float Angle = 360 / mItemCount;
		// Shrinks the ring so that each dot and the label outside it still fit within the earlier
		// radius.
		centerR = centerR - textHeight - mItemDotR;
		circleBounds.left  = centerX - centerR;
		circleBounds.right = centerX + centerR;
		circleBounds.top   = centerY - centerR;
		circleBounds.bottom= centerY + centerR;
		
		paint.setColor(mCircleColor);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(5);
		canvas.drawCircle(centerX, centerY, centerR , paint);
		
		canvas.save();
		paint.setStrokeWidth(1);
		paint.setTextSize(mTextSize);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		
		for(int loop=0;loop < mItemCount;loop++){			
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			if(loop == mItemPress)
				paint.setColor(std4_item_press_color);
			else if(loop == mItemSelect)
				paint.setColor(mSelectColor);
			else
				paint.setColor(mUnSelectColor);
			
			float angX    = centerX;
			float angY    = centerY;
			float angR    = centerR;
			// Subtracting 90 puts item 0 at the top. Because screen y grows downward, the items go
			// clockwise. With 4 items, Angle is 90 and item 1 lands at (centerX + centerR,
			// centerY).
			float dstX    = angX + (float)Math.cos(Math.PI * (loop * Angle - 90) / 180) * angR;
			float dstY    = angY + (float)Math.sin(Math.PI * (loop * Angle - 90) / 180) * angR;
			float itemX    = dstX;
			float itemY    = dstY;
			
			// Width used for centring when an item has no label in the array.
			float txtX = 50 ;
			if(mItemArray!=null &&  loop < mItemArray.length){
			     paint.getTextBounds(mItemArray[loop], 0, mItemArray[loop].length(), textBounds);
			     txtX = textBounds.width();
			}
			// Pushes the label outward horizontally past the dot plus half the text width plus a
			// 10 px gap, so it never overlaps the ring.
			if(itemX < angX)
				itemX -= mItemDotR + txtX / 2 + 10;
			else if(itemX > angX)
				itemX += mItemDotR + txtX / 2 + 10;
			// A label below the centre moves down a full text height because drawText positions by
			// baseline, while one above needs only half. A label level with the centre drops a
			// quarter height to sit roughly mid-line.
			if(itemY < angY)
				itemY -= mItemDotR + textHeight / 2;
			else if(itemY > angY)
				itemY += mItemDotR + textHeight;
			else
				itemY = itemY + textHeight / 4;
			
			// The pressed item is drawn enlarged to DEF_TIP_MAX, which matches its hit box.
			if(loop == mItemPress)
				canvas.drawCircle(dstX, dstY, DEF_TIP_MAX, paint);
			else 
				canvas.drawCircle(dstX, dstY, mItemDotR, paint);
			
			paint.setStyle(Paint.Style.FILL);
			
			if(mItemArray!=null){
				if(loop < mItemArray.length)
					canvas.drawText(mItemArray[loop],itemX , itemY, paint);
				else
					canvas.drawText("("+loop+")",itemX , itemY, paint);
			}
			else {
				canvas.drawText("("+loop+")",itemX , itemY, paint);
			}				
		}
		canvas.restore();
		
		canvas.save();
		// The pointer is always drawn straight above the centre, and this rotation turns it to
		// mFloatAngle.
		canvas.rotate(mFloatAngle, centerX, centerY);
		
		// The pointer takes the selected colour only when the truncated angles match, that is,
		// when it rests on the selected item.
		if((int)mFloatAngle != (int)(mItemSelect * Angle))
			paint.setColor(mUnSelectColor);
		else
			paint.setColor(mSelectColor);
		if(mSelectDrawable != null){
			// The drawable fills a square of side mDirectDotR centred two-thirds of the ring
			// radius above the centre.
			rDirect.left   = (int)(centerX - (int)mDirectDotR / 2);
			rDirect.right  = rDirect.left + (int)mDirectDotR;
			rDirect.top    = (int)centerY - (int)(centerR / 3 * 2) - (int)mDirectDotR / 2;
			rDirect.bottom = rDirect.top + (int)mDirectDotR;
			
			mSelectDrawable.setBounds(rDirect);
			mSelectDrawable.draw(canvas);
		}
		else
			canvas.drawCircle(centerX, centerY - (int)(centerR / 3 * 2),  mDirectDotR , paint);
		
		canvas.restore();
		
		// Within 10 degrees of the target, the angle snaps to it, the animation stops, the pulse
		// restarts growing and the listener hears of the selection. From 0 toward 90, the angle
		// goes 10, 20, …, 80, then snaps to 90.
		if(mAnimanteState == ANI_STATE_MOVING){
			int tagAngle = (int)(mItemSelect * Angle);
			if(mFloatAngle > tagAngle + 10)
				mFloatAngle = mFloatAngle + 10;
			else if(mFloatAngle < tagAngle - 10)
				mFloatAngle = mFloatAngle + 10;
			else {
				mFloatAngle = tagAngle;
				mAnimanteState = ANI_STATE_STOP;
				mStep = 1;
				
				if(mListener!=null)
					mListener.OnItemSelect(this, mItemSelect);
			}
			mFloatAngle = mFloatAngle % 360;
			
			// The pointer keeps full size while moving. Once stopped, the else branch grows it by
			// 1 until it passes 48, then shrinks it until it drops below 24, so it pulses between
			// 23 and 49.
			mDirectDotR = 48;
		}
		else{
			mDirectDotR = mDirectDotR + mStep;
			if(mDirectDotR > 48)
				mStep = -1;
			else if(mDirectDotR < 24)
				mStep = 1;
		}
		
		// Requests the next frame at once, so the view redraws continuously even when nothing
		// changes.
		invalidate();
	}

	
	public int getItemCount() {
		return mItemCount;
	}
	/**
	 * Only the count changes, not the labels. Indices beyond the array are drawn as "(index)".
	 */
	public void setItemCount(int mItemCount) {
		this.mItemCount = mItemCount;
	}
	public int getItemSelect() {
		return mItemSelect;
	}
	public void setItemSelect(int mItemSelect) {
		this.mItemSelect = mItemSelect;
		// The pointer starts turning toward the new item on the next frame, and OnItemSelect
		// follows when it arrives.
		mAnimanteState = ANI_STATE_MOVING;
	}
	public String[] getItemArray() {
		return mItemArray;
	}
	public void setItemArray(String[] mItemArray) {
		this.mItemArray = mItemArray;
		
		// A selection past the end of the new array falls back to item 0. A null array throws
		// NullPointerException at this .length read.
		if(mItemSelect >= mItemArray.length)
			mItemSelect = 0;
		mItemCount = mItemArray.length;
	}

	public void setOnSelectedListener(OnSelectedLisenter listener){
		mListener = listener;
	}
	

	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		 // A disabled view leaves every event unhandled and changes no state.
		 if (!isEnabled()) {
	            return false;
		 }
		 // Uses the same integer-divided step as onDraw so that the hit boxes line up with the
		 // drawn dots.
		 float Angle = 360 / mItemCount;
		 float angX    = centerX;
		 float angY    = centerY;
		 float angR    = centerR;
		 float dstX    = 0;
		 float dstY    = 0;
		 float viewX = event.getX();
		 float viewY = event.getY();
		 
		 switch(event.getAction()){
		 // Falls through into the MOVE case on purpose: the hit test runs for both, but only
		 // ACTION_DOWN records the pressed item. When hit boxes overlap, the highest index wins.
		 case MotionEvent.ACTION_DOWN:
			 if(DEBUG) Log.d(TAG,"ACTION_DOWN");
		 case MotionEvent.ACTION_MOVE:
			 for(int loop = 0;loop < mItemCount;loop++){
				 dstX    = angX + (float)Math.cos(Math.PI * (Angle * loop - 90) / 180) * angR;
				 dstY    = angY + (float)Math.sin(Math.PI * (Angle * loop - 90) / 180) * angR;
		         if(viewX >= dstX - DEF_TIP_MAX && viewX <= dstX + DEF_TIP_MAX
		              &&viewY >= dstY - DEF_TIP_MAX && viewY <= dstY + DEF_TIP_MAX){
		        	 if(event.getAction() == MotionEvent.ACTION_DOWN){
		        		 mItemPress = loop;
		        	 }
		         }
			 }
			 break;
		 case MotionEvent.ACTION_UP:
			 if(DEBUG) Log.d(TAG,"ACTION_UP");
			 // The highlight is cleared first, so a release outside every item only removes the
			 // press.
			 mItemPress = -1;
			 for(int loop = 0;loop < mItemCount;loop++){
				 dstX    = angX + (float)Math.cos(Math.PI * (loop * Angle - 90) / 180) * angR;
				 dstY    = angY + (float)Math.sin(Math.PI * (loop * Angle - 90) / 180) * angR;
		         if(viewX >= dstX - DEF_TIP_MAX && viewX <= dstX + DEF_TIP_MAX
		            &&viewY >= dstY - DEF_TIP_MAX && viewY <= dstY + DEF_TIP_MAX){
		        	 mItemPress = -1;
		        	 // A release on an item selects it and returns true without calling super, so
		        	 // no click is performed. A release elsewhere falls through to the default
		        	 // handling.
		        	 setItemSelect(loop);
		        	 if(mListener!=null)
		        	     mListener.OnStartSelect(this, mItemSelect);
		        	 
		        	 return true;
		         }
			 }
			 break;
		 case MotionEvent.ACTION_CANCEL:
			 if(DEBUG) Log.d(TAG,"ACTION_CANCEL");
			 // A cancelled gesture drops the highlight without changing the selection.
			 mItemPress = -1;
			 break;
		 }
		 return super.onTouchEvent(event);
    }
	
	/* Face press Color */
	private final static int std4_item_press_color = 0xffffff00;
}
