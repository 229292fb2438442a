/*
 * Holds the description of one remote, panel, karaoke panel or wifi audio unit: keys in rows,
 * optional LED columns and an optional LCD. The constructors choose the type and decide which of
 * these parts exist. keyInit, ledInit and lcdInit build Android views for those parts inside
 * containers found by id under a root view, and fill the caller's lists with the views they
 * create. ledUpdate and lcdUpdate then refresh those same views, so each init must run before its
 * update and receive the same list or view. keyCallback reads the KeyItem stored on a clicked view
 * and passes its code to App.sendIrKey.
 */
package com.dh.control;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dh.karaoke.App;
import com.dh.karaoke.R;
import com.dh.view.KeyButton;
import com.dh.view.KeyImage;
import com.dh.view.LcdView;
import com.dh.view.Vfd14Seg;
import com.dh.view.Vfd7Seg;
import com.dh.view.VfdDisc;
import com.dh.view.VfdDot;
import com.dh.view.VfdEq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

/**
 * 遥控器和面板单元的基本数据结构,
 * 每个遥控器和面板使用一个单元
 */
public class iBoxControl
{
	private final static boolean DEBUG = false;

	/**
	 * Text size for key buttons and static text labels built by keyInit; the vendor size below is
	 * used only for the remote's title line.
	 */
	private final static float	DEF_BUTTON_TEXT_SIZE 	= 12.0f;
	private final static float 	DEF_VENDOR_TEXT_SIZE 	= 28.0f;

	/**
	 * Lit and unlit colours handed to every LED view that ledInit creates; the LED views decide
	 * when to use each.
	 */
	private final static int	LED_ENABLE_COLOR 		= 0xFFCCCCFF;
	private final static int	LED_DISABLE_COLOR 		= 0xFF333333;

	private final static int	LED_DOT_MARGIN 			= 2;
	/**
	 * Padding in pixels on each side of disc, segment and equaliser LED views; single dots get no
	 * padding.
	 */
	private final static int	LED_SEG_MARGIN 			= 3;

	/**
	 * 用于区分不同的设备类型(遥控器, 面板等)
	 */
	public static enum ContolType
    {
        /**
         * Each constant carries an int equal to its declaration position, from 0 for UNKNOW up to
         * 7 for MAX. The constructors pick REMOTER, PANNEL, KARAOKE or WIFIAUDIO, and keyInit adds
         * a title row only for REMOTER.
         */
        UNKNOW		(0),
    	REMOTER		(1),	// 遥控器
    	PANNEL		(2),	// 面板
    	KARAOKE		(3),	// 卡拉OK标准面板
    	POWER		(4),
    	LIGHT		(5),
    	WIFIAUDIO	(6),	// WiFi音频
    	MAX			(7);

        int type;
        ContolType(int t)
        {
            this.type = t;
        }
    };

	private final static String TAG = "iBoxControl";
	
	public String		mName;			// 设备类型名称(遥控器,面板)
	public ContolType	mType = ContolType.UNKNOW;
	/**
	 * Every constructor sets a fresh random value, so two controls built from the same tables
	 * still differ.
	 */
	public UUID			mUuid;
	public String		mVendor;		// 设备厂家和型号,名称

	/**
	 * Only the wifi audio constructor sets the address and port; every other constructor leaves
	 * them unset.
	 */
	public String   	mAddress;       // wifi音频设备地址
	public int      	mPort; 			// wifi音频设备端口

	/**
	 * Every constructor creates mKeys. mLeds and mLcd stay null unless a constructor builds them,
	 * and ledInit and lcdInit hide their frames in that case.
	 */
	public ControlKey	mKeys;			// 按键
	public ControlLed	mLeds;			// LED灯
	public ControlLcd	mLcd;			// LCD显示

	/**
	 * 构造函数
	 */
	public iBoxControl(String name, String address, int port)
	{
		// Wifi audio unit: stores only the name, address and port, with an empty key table and no
		// vendor, LEDs or LCD.
		Log.d(TAG, "无线音频");
		mUuid 		= UUID.randomUUID();	// 生成唯一值
		mType 		= ContolType.WIFIAUDIO;
		
		mName		= name;
		mAddress	= address;
		mPort		= port;
		// 建立按键矩阵
		mKeys   = new ControlKey();
		// This control starts with no key rows and a custom code of 0.
		mKeys.custCode = 0x00;
	}
	
	/**
	 * 构造函数
	 */
	public iBoxControl(String name, String vendor, KeyRow[] arrKeyRows)
	{
		// Remote built from ready KeyRow objects. The rows are added as given, not copied, so
		// later changes to them show in mKeys. The custom code stays 0.
		Log.d(TAG, "遥控器");
		mUuid 		= UUID.randomUUID();	// 生成唯一值
		mType 		= ContolType.REMOTER;
		
		mName		= name;
		mVendor		= vendor;

		// 建立按键矩阵
		mKeys   	= new ControlKey();
		Collections.addAll(mKeys.listRows, arrKeyRows);
	}

	/**
	 * 构造函数
	 */
	public iBoxControl(String name, String vendor, KeyRow[] arrKeys, LedCol[] arrLeds)
	{
		// Panel built from ready key rows and LED columns. Both arrays are added element by
		// element without copying, and neither may be null.
		Log.d(TAG, "面板");
		mUuid 		= UUID.randomUUID();	// 生成唯一值
		mType		= ContolType.PANNEL;

		mName		= name;
		mVendor		= vendor;
		
		// 建立按键矩阵
		mKeys   	= new ControlKey();
		Collections.addAll(mKeys.listRows, arrKeys);
		
		// 建立效果灯
		mLeds		= new ControlLed();
		Collections.addAll(mLeds.listCols, arrLeds);		
	}

	/**
	 * 构造函数
	 */
	public iBoxControl(String name, String vendor, KeyItem[][] arrKeys, int lcdR, int lcdC)
	{
		// Remote with an LCD of lcdR rows by lcdC columns; each inner KeyItem array becomes one
		// KeyRow. No LEDs are built and the custom code stays 0.
		Log.d(TAG, "遥控器");
		mUuid 		= UUID.randomUUID();	// 生成唯一值
		mType 		= ContolType.REMOTER;
		
		mName		= name;
		mVendor		= vendor;
		// 建立按键矩阵
		mKeys   	= new ControlKey();
		for (KeyItem arrKey[] : arrKeys)
		{
			KeyRow row = new KeyRow(arrKey);
			mKeys.listRows.add(row);
		}
		// 建立屏幕
		mLcd		= new ControlLcd(lcdR, lcdC);
	}
	
	/**
	 * 构造函数
	 */
	public iBoxControl(String name, String vendor, KeyItem[][] arrKeys, int sysCode, LedItem[][] arrLeds)
	{
		// Remote with a custom code. arrLeds may be null; mLeds then stays null and ledInit hides
		// the LED frame.
		Log.d(TAG, "遥控器");
		mUuid 		= UUID.randomUUID();	// 生成唯一值
		mType 		= ContolType.REMOTER;
		
		mName		= name;
		mVendor		= vendor;

		// 建立按键矩阵
		mKeys   	= new ControlKey();
		mKeys.custCode = sysCode;
		for (KeyItem arrKey[] : arrKeys)
		{
			KeyRow row = new KeyRow(arrKey);
			mKeys.listRows.add(row);
		}
		
		// 建立效果灯
		if(arrLeds != null)
		{
			mLeds   	= new ControlLed();
			for(LedItem arrLed[] : arrLeds)
			{
				LedCol col = new LedCol(arrLed);
				mLeds.listCols.add(col);
			}
		}
	}

	/**
	 * 构造函数
	 */
	public iBoxControl(String name, String vendor, KeyItem[][] arrKeys, LedItem[][] arrLeds)
	{
		// Panel built from key and LED tables. Unlike the remote variant, arrLeds must not be null
		// here, because the loop iterates it directly.
		Log.d(TAG, "创建面板");
		mUuid 		= UUID.randomUUID();	// 生成唯一值
		mType		= ContolType.PANNEL;

		mName		= name;
		mVendor		= vendor;
		
		// 建立按键矩阵
		mKeys   	= new ControlKey();
		for (KeyItem arrKey[] : arrKeys)
		{
			KeyRow row = new KeyRow(arrKey);
			mKeys.listRows.add(row);
		}
		
		// 建立效果灯
		mLeds   	= new ControlLed();
		for(LedItem arrLed[] : arrLeds)
		{
			LedCol col = new LedCol(arrLed);
			mLeds.listCols.add(col);
		}
	}

	/**
	 * 构造函数
	 */
	public iBoxControl(String name, KeyItem[][] arrKeys, int sysCode)
	{
		// Karaoke panel: keys and a custom code only, with no vendor, LEDs or LCD, so keyInit adds
		// no title.
		Log.d(TAG, "卡拉OK");
		mUuid 		= UUID.randomUUID();	// 生成唯一值
		mType 		= ContolType.KARAOKE;
		
		mName		= name;
		// 建立按键矩阵
		mKeys   	= new ControlKey();
		mKeys.custCode = sysCode;
		for (KeyItem arrKey[] : arrKeys)
		{
			KeyRow row = new KeyRow(arrKey);
			mKeys.listRows.add(row);
		}
	}

	/**
	 * DUMP
	 */
	public void dump()
	{
	}

	public static class ControlKey
	{
        /**
         * Custom code stored with the key table; constructors either set it from sysCode or leave
         * it at 0.
         */
        public int				custCode = 0x00;				// 用户码
        public float			spaceWidth = 10;
        public float			spaceHeight = 10;
		/**
		 * Rows in display order: keyInit draws them top to bottom, and the keys inside each KeyRow
		 * left to right.
		 */
		public ArrayList<KeyRow>listRows;	// 按键表格

		/**
		 * 构造函数
		 */
		public ControlKey()
		{			
			listRows	= new ArrayList<KeyRow>();
		}

		/**
		 * DUMP
		 */
		public void dump()
		{
		}

		/**
		 * Scans rows, then keys, in order and returns the first key whose tag matches, or null.
		 * Keys built without a tag carry -1, so looking up -1 returns the first untagged key.
		 */
		public KeyItem findKeyByTag(int tag)
		{
			for (int i=0; i < listRows.size(); i++)
			{
				KeyRow row = listRows.get(i);
				for (int j=0; j < row.listKeys.size(); j++)
				{
					KeyItem item = row.listKeys.get(j);
					if (item.mTag == tag)
					{
						return item;
					}
				}
			}
			return null;
		}

		/**
		 * 计算移动遥控器总按键数
		 */
		public int getKeys()
		{
			// Counts every KeyItem in every row, including hidden spacers and text labels; for
			// example, rows of 3, 1 and 4 items give 8.
			int iKeys = 0;
			for (int i=0; i < listRows.size(); i++)
			{
				KeyRow item = listRows.get(i);
				iKeys += item.listKeys.size();
			}
			return iKeys;
		}
	};

	/**
	 * One horizontal line of keys; keyInit gives every key in it an equal share of the width.
	 */
	public static class KeyRow
	{
		public int				flag = 0;		
		public float			weight = 1; 
		public ArrayList<KeyItem> listKeys;// 一排按键

		/**
		 * 构造函数
		 */
		public KeyRow(KeyItem[] arrKeys)
		{
			listKeys	= new ArrayList<KeyItem>();
			Collections.addAll(listKeys, arrKeys);
		}

		/**
		 * DUMP
		 */
		public void dump()
		{
		}
		
		/**
		 * Returns the code of the first key in this row with the given tag, or 0 when none
		 * matches. A miss therefore cannot be told apart from a key whose code is 0.
		 */
		public int findKeyCode(int tagId)
		{
			for(int i = 0; i < listKeys.size(); i++)
			{
				KeyItem item = listKeys.get(i);
				if(item.mTag == tagId)
				{
					return item.mCode;
				}
			}
			return 0;
		}
	};

	/**
	 * One key, drawn by keyInit in one of three ways: a static text label when isText is set, an
	 * image key when mRid is above 0, and a text button otherwise.
	 */
	public static class KeyItem
	{
		/**
		 * Background choices read by keyInit. Any value it does not match, such as WHITE or MAX,
		 * gets the white rectangle background.
		 */
		public final static int	FLAG_BG_COLOR_WHITE		= 0;
		public final static int	FLAG_BG_COLOR_RED		= 1;
		public final static int	FLAG_BG_COLOR_YELLOW	= 2;
		public final static int	FLAG_BG_COLOR_BLUE		= 3;
		public final static int	FLAG_BG_COLOR_GREEN		= 4;
		public final static int	FLAG_BG_COLOR_GRAY		= 5;
		public final static int	FLAG_BG_COLOR_BLACK		= 6;
		public final static int	FLAG_BG_COLOR_MAX		= 7;

		public int		mRid = 0;		// resource id
		public String	mName;			// name
		public int		mCode = 0;		// hex
		public int		mColor = 0;		// color
		/**
		 * -1 means untagged; findKeyByTag and findKeyCode compare against this value.
		 */
		public int		mTag = -1;
		/**
		 * Every constructor calls init, which replaces this GRAY default; constructors that take
		 * no flag pass WHITE.
		 */
		public int		mFlag = FLAG_BG_COLOR_GRAY;		// 根据增加背景颜色
		public boolean	isHide = false;
		public boolean	isEnable = true;
		public boolean	isText = false;

		public KeyItem()
		{
			init(null, 0, 0, -1, 0, FLAG_BG_COLOR_WHITE);
		}

		public KeyItem(String name, int code)
		{
			init(name, 0, code, -1, 0, FLAG_BG_COLOR_WHITE);
		}

		public KeyItem(String name, int code, int tag)
		{
			init(name, 0, code, tag, 0, FLAG_BG_COLOR_WHITE);
		}

		public KeyItem(String name, int code, int tag, int color)
		{
			init(name, 0, code, tag, color, FLAG_BG_COLOR_WHITE);
		}

		public KeyItem(String name, int code, int tag, int color, int flag)
		{
			init(name, 0, code, tag, color, flag);
		}

		public KeyItem(int rid, int code)
		{
			init(null, rid, code, -1, 0, FLAG_BG_COLOR_WHITE);
		}

		public KeyItem(int rid, int code, int tag)
		{
			init(null, rid, code, tag, 0, FLAG_BG_COLOR_WHITE);
		}

		public KeyItem(int rid, int code, int tag, int color)
		{
			init(null, rid, code, tag, color, FLAG_BG_COLOR_WHITE);
		}

		public KeyItem(int rid, int code, int tag, int color, int flag)
		{
			init(null, rid, code, tag, color, flag);
		}
		
		public KeyItem(String name)
		{
			init(name, 0, 0, -1, 0, FLAG_BG_COLOR_WHITE);
			// Must come after init, because init resets isText to false. The result is a static
			// label that keyInit draws as a TextView with no click listener.
			isText = true;
		}

		public void init(String name, int rid, int code, int tag, int color, int flag)
		{
			mName		= name;
			mRid 		= rid;
			mCode 		= code;
			mTag 		= tag;
			mColor 		= color;
			mFlag 		= flag;
			// A key is hidden only when it has no image, no code and no name; KeyItem() and
			// KeyItem(0, 0) qualify. init never clears isHide.
			if(mRid == 0 && mCode == 0 && name == null)
			{
				isHide = true;
			}
			isEnable 	= true;
			isText 		= false;
		}

		/**
		 * DUMP
		 */
		public void dump()
		{
		}
	};

	/**
	 * One vertical stack of LEDs; ledInit gives each column an equal share of the frame's width.
	 */
	public static class LedCol
	{
		public int flag = 0;		
		public float weight = 1;
		public ArrayList<LedItem> listLeds;

		/**
		 * 构造函数
		 */
		public LedCol(LedItem[] arrLeds)
		{
			listLeds	= new ArrayList<LedItem>();
			Collections.addAll(listLeds, arrLeds);
		}

		/**
		 * DUMP
		 */
		public void dump()
		{
		}
	};

	/**
	 * One LED element. mCode holds one code for a dot and several for discs, segments and
	 * equaliser bars, and mEnable always has the same length.
	 */
	public static class LedItem
	{
		public static final int LED_TYPE_UNKNOW = 0;
		public static final int LED_TYPE_DOT 	= 1;	// 灯
		public static final int LED_TYPE_DISC 	= 2;	// 碟
		public static final int LED_TYPE_SEG7	= 3;	// 7段
		public static final int LED_TYPE_SEG14	= 4;	// 14段
		public static final int LED_TYPE_EQ		= 5;	// 均衡
		/**
		 * ledInit draws no view for GROUP or UNKNOW items; they fall to its default branch.
		 */
		public static final int LED_TYPE_GROUP  = 6;	// 组件
		public static final int LED_TYPE_MAX 	= 6;

		public int 		mRid;
		public String 	mName;
		public int[]	mCode;
		public int		mType;
		public int 		mColor;
		public int 		mLenght;
		public boolean[] mEnable;

		public LedItem(String name, int code)
		{
			mName 	= name;
			// With mRid at 0, ledInit draws this dot with its name as text.
			mRid	= 0;		// 默认使用代码填充
			mType 	= LedItem.LED_TYPE_DOT;
			mLenght	= 1;
			mEnable 	= new boolean[mLenght];
			mCode 	= new int[mLenght];
			mCode[0] = code;
			mColor	= 0;
		}
		
		public LedItem(int rid, int code)
		{
			mName 	= null;
			// ledInit draws this dot with the image, and the name stays null.
			mRid	= rid;		// 使用图片填充
			mType 	= LedItem.LED_TYPE_DOT;
			mLenght	= 1;
			mEnable 	= new boolean[mLenght];
			mCode 	= new int[mLenght];
			mCode[0] = code;
			mColor	= 0;
		}

		/**
		 * Disc built from a code list. The codes are copied one by one, so later changes to the
		 * caller's array do not reach this item; mRid is left at 0.
		 */
		public LedItem(int[] code)
		{
			mName 		= null;
			mType 		= LedItem.LED_TYPE_DISC;
			mLenght 	= code.length;
			mEnable 	= new boolean[mLenght];
			mCode 		= new int[mLenght];
			for(int i =0; i < mLenght; i++)
			{
				mCode[i] 	= code[i];
				mEnable[i] 	= false;
			}
			mColor		= 0;
		}

		/**
		 * Item of any type with a code list. The array is cloned, so the caller keeps its own
		 * copy.
		 */
		public LedItem(int type, int[] code)
		{
			mName 		= null;
			mType 		= type;
			mLenght 	= code.length;
			mEnable 		= new boolean[mLenght];
			mCode 		= code.clone();
			for(int i =0; i < mLenght; i++)
			{
				mEnable[i] 	= false;
			}
			mColor		= 0;
		}

		/**
		 * Resets the item to an empty UNKNOW state with length 0. Afterwards mCode and mEnable are
		 * null, so nothing may index into them.
		 */
		public void release()
		{
			mType 		= LedItem.LED_TYPE_UNKNOW;
			mLenght 		= 0;
			mColor		= 0;
			mName 		= null;
			mCode 		= null;
			mColor 		= 0;
			mEnable 		= null;
		}

		/**
		 * DUMP
		 */
		public void dump()
		{
		}
	};

	/**
	 * LED columns in display order, left to right.
	 */
	public static class ControlLed
	{
		public ArrayList<LedCol> listCols;

		public ControlLed()
		{
			listCols	= new ArrayList<LedCol>();
		}

		/**
		 * DUMP
		 */
		public void dump()
		{
		}

		/**
		 * Counts LED items, not individual codes: a disc with eight codes counts as one, so two
		 * columns of 3 and 2 items give 5.
		 */
		public int getDots()
		{
			int iLeds = 0;

			for (LedCol col : listCols)
			{
				iLeds += col.listLeds.size();
			}
			return iLeds;
		}
	};

	/**
	 * Text lines for the LCD; each row stays null until setRowText fills it.
	 */
	public static class ControlLcd
	{
		public int rowCount;
		public int colCount;
		public String[] listRows;

		public ControlLcd(int row, int col)
		{
			rowCount 	= row;
			colCount 	= col;
			listRows 	= new String[rowCount];
		}

		/**
		 * DUMP
		 */
		public void dump()
		{
		}

		/**
		 * Rows outside the range are ignored without error: with rowCount 2, setRowText(3, ...)
		 * changes nothing.
		 */
		public void setRowText(int row, String text)
		{
			if(row >=0 && row < rowCount)
				listRows[row] = text;
		}

		/**
		 * Returns null both for an unset row and for a row outside 0 to rowCount-1.
		 */
		public String getRowText(int row)
		{
			String text = null;
			if(row >= 0 && row < rowCount)
				text = listRows[row];
			return text;
		}
	};

	/**
	 * 构造并初始化 LCD
	 */
	public LcdView lcdInit(final Context context, final View rootView, int rid)
	{
		// The frame must exist under rootView. Without an LCD model the frame is hidden and null
		// is returned; lcdUpdate accepts a null view and only logs it.
		LinearLayout frame = (LinearLayout) rootView.findViewById(rid);
		LcdView lcdView = null;

		if (mLcd == null)
		{
			frame.setVisibility(View.GONE);
		}
		else
		{
			LinearLayout.LayoutParams layoutParams =  new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// The view fills the frame and uses white text at size 28. It shows nothing from mLcd
			// until lcdUpdate passes the model through setLcd.
			lcdView = new LcdView(context);
			lcdView.setTextColor(Color.WHITE);
			lcdView.setTextSize(28);
			frame.addView(lcdView, layoutParams);
			frame.setVisibility(View.VISIBLE);
		}
		return lcdView;
	}

	/**
	 * 更新 LCD 内容
	 * 	@Action  	: #L?: + text	//？: 行号
	 */
	public void lcdUpdate(LcdView lcdView, String text)
	{
		// Only messages starting with #L are handled, and text must not be null. The two
		// characters after #L pick the row and the rest is the line text: "#L1:Volume 12" stores
		// "Volume 12" in row 1.
		if (!text.startsWith("#L"))
			return;
		
		if (mLcd != null)
		{
			// Rows 0 to 3 are matched exactly. Any other #L message goes to row 4 with its first
			// four characters dropped, and setRowText ignores it when the LCD has four rows or
			// fewer. Every branch takes substring(4), so a handled message must be at least four
			// characters long.
			if (text.startsWith("#L0:"))
				mLcd.setRowText(0, text.substring(4));
			else if (text.startsWith("#L1:"))
				mLcd.setRowText(1, text.substring(4));
			else if (text.startsWith("#L2:"))
				mLcd.setRowText(2, text.substring(4));
			else if (text.startsWith("#L3:"))
				mLcd.setRowText(3, text.substring(4));
			else
				mLcd.setRowText(4, text.substring(4));

			// The model is updated even without a view; it is pushed to the view only when one is
			// given.
			if(lcdView != null)
			{
				lcdView.setLcd(mLcd);
			}
			else
			{
				Log.e(TAG, "lcdView is null");
			}
		}
		else
		{
			Log.e(TAG, "mLcd is null");
		}
		Log.e(TAG, "lcdUpdate()");
	}

	/**
	 * 初始化 LED
	 */
	public void ledInit(final Context context, final ArrayList listLeds, final View rootView, int rid)
	{
		// Rebuilds LED views from mLeds into the frame found by rid and appends each view to
		// listLeds for ledUpdate. The list is cleared only when mLeds exists; otherwise the frame
		// is hidden and the list is left as it is.
		LinearLayout ledFrame = (LinearLayout) rootView.findViewById(rid);

		if (mLeds == null)
		{
			ledFrame.setVisibility(View.GONE);
		}
		else
		{
			listLeds.clear();
			if (ledFrame != null)
			{
				ledFrame.setOrientation(LinearLayout.HORIZONTAL);	// 水平
				ledFrame.setGravity(Gravity.CENTER);
				ledFrame.setVisibility(View.VISIBLE);
			}
		
			// --------------------------------------------------------------------------------------
			// COL:
			LinearLayout.LayoutParams layoutCol 
			= new LinearLayout.LayoutParams(0, 
											LinearLayout.LayoutParams.MATCH_PARENT);
			// Zero width with weight 1 makes the columns share the frame's width equally; for
			// example, four columns get a quarter each.
			layoutCol.weight = 1;

			int total = mLeds.listCols.size();
			for(int col_rows = 0; col_rows < total; col_rows++)
			{	// ROW:   <Rows>				
	    		LinearLayout row =  new LinearLayout(context);				
	    		row.setOrientation(LinearLayout.VERTICAL); // 竖直
	    		row.setGravity(Gravity.CENTER);

				// One params object per column, shared by all its LEDs: zero height with weight 1
				// splits the column's height equally among them.
				LinearLayout.LayoutParams layoutLine 
					= new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 
						0);
				layoutLine.weight = 1;
				layoutLine.setMargins(2,2,2,2);
	    		LedCol ledCol = mLeds.listCols.get(col_rows);

				for (int j=0; j<ledCol.listLeds.size(); j++)
				{
					LedItem item = ledCol.listLeds.get(j);
					// Only DOT, DISC, SEG14, SEG7 and EQ items get a view; other types add nothing
					// to the column or to listLeds.
					switch(item.mType)
					{
					case LedItem.LED_TYPE_DOT:
					{
						VfdDot ledDot = new VfdDot(context);
						ledDot.setEnableColor(LED_ENABLE_COLOR);
						ledDot.setDisableColor(LED_DISABLE_COLOR);
						// Dots use only the first code. When mRid is set the image is shown;
						// otherwise the name is shown as text.
						ledDot.setDotCode(item.mCode[0]);
						if(item.mRid != 0)
							ledDot.setImageResource(item.mRid);
						else
							ledDot.setDotText(item.mName);
						row.addView(ledDot, layoutLine);
						listLeds.add(ledDot);
						break;
					}
					case LedItem.LED_TYPE_DISC:
					{
						VfdDisc ledDisc = new VfdDisc(context);
						ledDisc.setEnableColor(LED_ENABLE_COLOR);
						ledDisc.setDisableColor(LED_DISABLE_COLOR);
						ledDisc.setDotCodes(item.mCode);
						ledDisc.setPadding(LED_SEG_MARGIN, LED_SEG_MARGIN, LED_SEG_MARGIN, LED_SEG_MARGIN);
						row.addView(ledDisc, layoutLine);
						listLeds.add(ledDisc);
						break;
					}
					case LedItem.LED_TYPE_SEG14:
					{
						Vfd14Seg ledSeg = new Vfd14Seg(context);
						ledSeg.setEnableColor(LED_ENABLE_COLOR);
						ledSeg.setDisableColor(LED_DISABLE_COLOR);
						ledSeg.setDotCodes(item.mCode);
						ledSeg.setPadding(LED_SEG_MARGIN, LED_SEG_MARGIN, LED_SEG_MARGIN, LED_SEG_MARGIN);
						row.addView(ledSeg, layoutLine);
						listLeds.add(ledSeg);
						break;
					}
					case LedItem.LED_TYPE_SEG7:
					{
						Vfd7Seg ledSeg = new Vfd7Seg(context);
						ledSeg.setEnableColor(LED_ENABLE_COLOR);
						ledSeg.setDisableColor(LED_DISABLE_COLOR);
						ledSeg.setDotCodes(item.mCode);
						ledSeg.setPadding(LED_SEG_MARGIN, LED_SEG_MARGIN, LED_SEG_MARGIN, LED_SEG_MARGIN);
						row.addView(ledSeg, layoutLine);
						listLeds.add(ledSeg);
						break;
					}
					case LedItem.LED_TYPE_EQ:
					{
						VfdEq ledEq = new VfdEq(context);
						ledEq.setEnableColor(LED_ENABLE_COLOR);
						ledEq.setDisableColor(LED_DISABLE_COLOR);
						ledEq.setDotCodes(item.mCode);
						ledEq.setPadding(LED_SEG_MARGIN, LED_SEG_MARGIN, LED_SEG_MARGIN, LED_SEG_MARGIN);
						row.addView(ledEq, layoutLine);
						listLeds.add(ledEq);
						break;
					}
					default:
						break;
					}
				}
				
				// ROW:
				if (ledFrame != null)
					ledFrame.addView(row, layoutCol);
			}
		}
	}

	/**
	 * 更新 Led 显示
	 * @codes	: 状态数据
	 */
	public void ledUpdate(final ArrayList<View> listLeds, byte[] codes)
	{
		// Passes the same status bytes to every LED view created by ledInit, and each view reads
		// its own codes from them. Views of any other class in the list are skipped.
		for (View v:listLeds)
		{
			if (v instanceof VfdDot)
			{
				VfdDot seg = (VfdDot)v;
				// A dot checks its single code; the other types check their full code arrays.
				seg.checkDotCode(codes);
			}
			else if (v instanceof VfdDisc)
			{
				VfdDisc seg = (VfdDisc)v;
				seg.checkDotCodes(codes);
			}
			else if (v instanceof Vfd7Seg)
			{
				Vfd7Seg seg = (Vfd7Seg)v;
				seg.checkDotCodes(codes);
			}
			else if (v instanceof Vfd14Seg)
			{
				Vfd14Seg seg = (Vfd14Seg)v;
				seg.checkDotCodes(codes);
			}
			else if (v instanceof VfdEq)
			{
				VfdEq seg = (VfdEq)v;
				seg.checkDotCodes(codes);
			}
		}
	}

	/**
	 * 初始化 Key
	 */
	public void keyInit(final Context context, final ArrayList<View> listKeys,
						final View rootView, int rid, View.OnClickListener listener)
	{
		// The list is cleared before any early return, so a call with no root view or an id of 0
		// leaves it empty.
		listKeys.clear();
		if (rootView == null || rid == 0)
			return;

		LinearLayout keyFrame = (LinearLayout) rootView.findViewById(rid);

		if (mKeys == null)
		{
			keyFrame.setVisibility(View.GONE);
		}
		else
		{
			if(keyFrame != null)
			{
				keyFrame.setOrientation(LinearLayout.VERTICAL); // 竖直
				keyFrame.setVisibility(View.VISIBLE);
			}
	
			// --------------------------------------------------------------------------------------
			LinearLayout.LayoutParams layoutRow =  new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// One object is passed for every key row and for the title row. Margins that a
			// separator row sets on it therefore change the single object that all of these rows
			// use.
			layoutRow.weight = 1;

			for (int row_rows=0; row_rows<mKeys.listRows.size(); row_rows++)
			{
				// ROW:   <Rows>
				LinearLayout row =  new LinearLayout(context);
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.setGravity(Gravity.CENTER);
				
				// Created per row: zero width with weight 1 gives each key in the row an equal
				// width. All keys in the row share this object, so a text label that sets its
				// margins to 0 changes them for the whole row.
				LinearLayout.LayoutParams layoutLine = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutLine.weight = 1;
				layoutLine.setMargins(10, 20, 10, 20);
	
				// COL: <Cols>
				KeyRow keyRow = mKeys.listRows.get(row_rows);

				// 单个隐藏按键的行作为分隔线
				if(1 == keyRow.listKeys.size())
				{
					// A row holding only one hidden key, such as one built from new KeyItem(), is
					// drawn as a thin dark separator line.
					KeyItem item = keyRow.listKeys.get(0);
					if(item.isHide)
					{
						layoutLine.setMargins(0, 0, 0, 0);
						layoutRow.setMargins(10, 5, 10, 5);
						row.setBackgroundResource(R.drawable.sel_dark_line_bg);
					}
				}

				for (int c=0; c<keyRow.listKeys.size(); c++)
				{
					KeyItem item = keyRow.listKeys.get(c);
					// Checks run in this order: text label first, then image key when mRid is
					// above 0, then text button. Labels get no listener and are not added to
					// listKeys.
					if(item.isText)
					{
						TextView txtStatic = new TextView(context);
						txtStatic.setGravity(Gravity.CENTER);
						txtStatic.setText(item.mName);
						txtStatic.setPadding(0, 0, 0, 0);
						txtStatic.setTextSize(iBoxControl.DEF_BUTTON_TEXT_SIZE);
						if(item.mColor != 0)
							txtStatic.setTextColor(item.mColor);
						else
							txtStatic.setTextColor(0xFF555577);
						layoutLine.setMargins(0, 0, 0, 0);
						row.addView(txtStatic, layoutLine);
					}
					else if(item.mRid > 0)
					{
						KeyImage keyBtn = new KeyImage(context);
						keyBtn.setMaxHeight(100);
						keyBtn.setAdjustViewBounds(true);

						keyBtn.setImageResource(item.mRid);
						keyBtn.setKeyCode(item.mCode);
						keyBtn.setPadding(0, 30, 0, 30);
						keyBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

						// The flag picks the background drawable; WHITE and any unknown value fall
						// to the white rectangle.
						if(item.mFlag == KeyItem.FLAG_BG_COLOR_GRAY)
							keyBtn.setBackgroundResource(R.drawable.sel_lr_round_gray_button_bg);
						else if(item.mFlag == KeyItem.FLAG_BG_COLOR_RED)
							keyBtn.setBackgroundResource(R.drawable.sel_lr_round_red_button_bg);
						else if(item.mFlag == KeyItem.FLAG_BG_COLOR_YELLOW)
							keyBtn.setBackgroundResource(R.drawable.sel_lr_round_yellow_button_bg);
						else if(item.mFlag == KeyItem.FLAG_BG_COLOR_BLUE)
							keyBtn.setBackgroundResource(R.drawable.sel_lr_round_blue_button_bg);
						else if(item.mFlag == KeyItem.FLAG_BG_COLOR_GREEN)
							keyBtn.setBackgroundResource(R.drawable.sel_lr_round_green_button_bg);
						else if(item.mFlag == KeyItem.FLAG_BG_COLOR_BLACK)
							keyBtn.setBackgroundResource(R.drawable.sel_lr_round_black_button_bg);
						else
							keyBtn.setBackgroundResource(R.drawable.sel_rect_white_button_bg);

						// A hidden image key is invisible but still takes its share of the row.
						if(item.isHide) keyBtn.setVisibility(View.INVISIBLE);
						// The KeyItem is stored as the view's tag; keyCallback reads it back to
						// get the code.
						keyBtn.setTag(item);
						keyBtn.setOnClickListener(listener);

						row.addView(keyBtn, layoutLine);
						listKeys.add(keyBtn);
					}
					else
					{
						KeyButton keyBtn = new KeyButton(context);
						keyBtn.setKeyCode(item.mCode);
						keyBtn.setText(item.mName);
						if(item.mColor != 0)
							keyBtn.setTextColor(item.mColor);
						else
							keyBtn.setTextColor(0xFF666666);
						keyBtn.setTextSize(DEF_BUTTON_TEXT_SIZE);
						keyBtn.setPadding(0, 25, 0, 25);

						if(item.mFlag == KeyItem.FLAG_BG_COLOR_GRAY)
							keyBtn.setBackgroundResource(R.drawable.sel_lr_round_gray_button_bg);
						else if(item.mFlag == KeyItem.FLAG_BG_COLOR_RED)
							keyBtn.setBackgroundResource(R.drawable.sel_lr_round_red_button_bg);
						else if(item.mFlag == KeyItem.FLAG_BG_COLOR_YELLOW)
							keyBtn.setBackgroundResource(R.drawable.sel_lr_round_yellow_button_bg);
						else if(item.mFlag == KeyItem.FLAG_BG_COLOR_BLUE)
							keyBtn.setBackgroundResource(R.drawable.sel_lr_round_blue_button_bg);
						else if(item.mFlag == KeyItem.FLAG_BG_COLOR_GREEN)
							keyBtn.setBackgroundResource(R.drawable.sel_lr_round_green_button_bg);
						else if(item.mFlag == KeyItem.FLAG_BG_COLOR_BLACK)
							keyBtn.setBackgroundResource(R.drawable.sel_lr_round_black_button_bg);
						else
							keyBtn.setBackgroundResource(R.drawable.sel_rect_white_button_bg);

						// A hidden text button shrinks to a height of 3 and turns invisible, but
						// keeps its width slot in the row.
						if(item.isHide)
						{
							keyBtn.setHeight(3);
							keyBtn.setVisibility(View.INVISIBLE);
						}
						keyBtn.setTag(item);
						keyBtn.setOnClickListener(listener);

						row.addView(keyBtn, layoutLine);
						listKeys.add(keyBtn);
					}
				}
				
				// ROW:
				if (keyFrame != null)
					keyFrame.addView(row, layoutRow);
			}
			
			// 标题
			if(mType == ContolType.REMOTER)
			{
				// Only remotes get this title row at the bottom. It shows the vendor when that is
				// non-empty and the name otherwise.
				LinearLayout row =  new LinearLayout(context);
				row.setOrientation(LinearLayout.VERTICAL); // 竖直
				row.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams layoutLine =  new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutLine.setMargins(10, 80, 10, 20);
				
				TextView txtTitle = new TextView(context);
				txtTitle.setText(mName);
				if((mVendor == null) || mVendor.isEmpty())
				{
					txtTitle.setText(mName);
				}
				else
				{
					txtTitle.setText(mVendor);
				}
				txtTitle.setTextColor(0xFFCCCCCC);
				txtTitle.setGravity(Gravity.CENTER);
				txtTitle.setShadowLayer(1, 1, 0, Color.DKGRAY);
				txtTitle.setTextSize(DEF_VENDOR_TEXT_SIZE);
				row.addView(txtTitle, layoutLine);
				if (keyFrame != null)
					keyFrame.addView(row, layoutRow);
			}
		}
	}

	////////////////////////////////////////////////////////////////////////////
	// KEY CALLBACK
	public static boolean keyCallback(View v)
	{
		// For a view whose tag is a KeyItem, as keyInit sets it, sends that key's code through
		// App.sendIrKey and returns true. Any other view returns false, so the caller can handle
		// it.
		boolean ret = false;

		if(v.getTag() != null && v.getTag() instanceof iBoxControl.KeyItem)
		{
			iBoxControl.KeyItem item = (iBoxControl.KeyItem) v.getTag();
			App.sendIrKey(item.mCode);
			ret = true;
		}
		return ret;
	}	
}
