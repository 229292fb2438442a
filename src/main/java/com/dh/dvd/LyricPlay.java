/*
 * Holds the lyric items of one song in a list shared by every instance, and reports on a timer
 * which lyric is being sung and how far. add() places incoming items at their index, fixes their
 * delays and columns, and resets the clock to the group time. toPlay() sets the clock to zero and
 * starts a timer that fires every 5 ms. Each tick reads the elapsed time from mSystemMs, finds the
 * item that covers it, and sends the current row and the next row to the listener. Set the
 * listener before add(), or item widths stay 0.
 */
package com.dh.dvd;

import android.util.Log;

import com.dh.activity.FullScreenActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LyricPlay
{
	private static final String TAG					= "LyricPlay";
	private static final boolean DEBUG				= false;

	private static final boolean USE_REALTIME_PLAY	= true;
	/**
	 * Timer delay and period in milliseconds, as Timer.schedule takes them.
	 */
	private static final int LYRIC_DELAY_TIME		= 5;
	private static final int STATE_STOP				= 0;
	private static final int STATE_PLAY				= 1;
	private static final int STATE_PAUSE			= 2;
	private static final int STATE_MAX				= 3;

	private static final int MIDI_LYRIC_LINE_MAX	= 2;

	private static int timeNow						= 0;
	private static int rowNow						= 0;
	private static int colNow						= 0;
	/**
	 * Slots are addressed by LyricItem.index. The list is static, so the constructor and clear()
	 * empty it for every instance.
	 */
	private static ArrayList<LyricItem> mList		= new ArrayList<LyricItem>();	// ArrayList没有同步性
	private int mState								= STATE_STOP;
	private int mLanguage							= 0;
	private static Timer mTimer						= null;
	/**
	 * Wall-clock milliseconds at which lyric time is 0. getLyricTime() returns the time elapsed
	 * since then.
	 */
	private static long mSystemMs					= 0L;
	/**
	 * The lyric time most recently computed by the timer task.
	 */
	private static int mDeltaTime					= 0;
	private String mTitle							= "";
	/**
	 * Entry 0 shows the row of the current item and entry 1 shows the row after it.
	 */
	private static LyricShowData lyricLine[]		= new LyricShowData[MIDI_LYRIC_LINE_MAX];
	private static LyricItem itemFirst				= null;
	private static LyricItem itemLast				= null;

	public int getState()
	{
		return mState;
	}

	public String getTitle()
	{
		return mTitle;
	}

	public String setTitle(String title)
	{
		return mTitle = title;
	}

	/**
	 * setLyricTime(0) always rebases, because time <= 0 passes its check. mTimer is static, so the
	 * task is scheduled only once, by the first instance to call this.
	 */
	public void toPlay()
	{
		if (USE_REALTIME_PLAY) {
			setLyricTime(0);
			mState = STATE_PLAY;
			if (mTimer == null) {
				mTimer = new Timer();
				mTimer.schedule(mTask, LYRIC_DELAY_TIME, LYRIC_DELAY_TIME);
			}
		}
	}

	private class LyricShowData
	{
		public LyricItem now			= null;
		public LyricItem first			= null;
		public String lyric				= "";
		public int flag					= 0;
		public int state				= 0;
		public int width				= 0;
	}

	public LyricPlay()
	{
		mList.clear();
		mState = STATE_STOP;
		mLanguage = 0;
		mTitle = "";
		setLyricTime(0);
	}

	public void setOnLyricListener(OnLyricListener l)
	{
		mListener = l;
	}

	/**
	 * Runs on the Timer's background thread. In pause the reported time stays at mDeltaTime, and
	 * the clock base is pulled back once the clock runs 1000 ms ahead of it.
	 */
	private TimerTask mTask = new TimerTask()
	{
		public void run()
		{
			if (mState == STATE_PLAY) {
				mDeltaTime = getLyricTime();
			} else if (mState == STATE_PAUSE) {
				setLyricTime(mDeltaTime);	
			} else if (mState == STATE_STOP) {
				mDeltaTime = 0;
			}
			pollingTime(mDeltaTime);
		}
	};

	private OnLyricListener mListener = null;
	private boolean isNeedNewLine = false;

	/**
	 * isNoShowChar already covers line chars, so this strips leading spaces, tabs and line chars.
	 * An empty string comes back empty.
	 */
	private static String limitFirstSpace(String plStr)
	{
		while (plStr.length() > 0 && (isLineChar(plStr.charAt(0)) || isNoShowChar(plStr.charAt(0)))) {
			plStr = plStr.substring(1);
		}
		return plStr;
	}

	private static String limitLastSpace(String plStr)
	{
		while (plStr.length() > 0 && isNoShowChar(plStr.charAt(plStr.length() - 1))) {
			plStr = plStr.substring(0, plStr.length() - 1);
		}
		return plStr;
	}

	/**
	 * Tests the first byte of the raw data, not the lyric text.
	 */
	private static boolean isNewLineItem(LyricItem item)
	{
		if (item == null || item.data == null || item.data.length == 0) {
			return false;
		} else if (item.data[0] == 0x0a) { // new line
			return true;
		} else if (item.data[0] == 0x0d) { // new line
			return true;
		} else if (item.data[0] == 0x0e) { // next line
			return true;
		} else if (item.data[0] == 0x0f) { // new line
			return true;
		}
		return false;
	}

	/**
	 * A zero-delay newline item takes the display time of the item after it. The last item, if its
	 * delay is 0, copies the delay of the item before it (a lone item keeps 0).
	 */
	private void fixNewLineBugs()
	{
		for (int i = 0; i < mList.size(); ++i) {
			LyricItem item_now = mList.get(i);
			LyricItem item_next = null;
			if (i < (mList.size() - 1)) {
				item_next = mList.get(i + 1);
			} else if (item_now.delay == 0) {
				item_now.delay = i > 0 ? mList.get(i - 1).delay : 0;
				continue;
			}
			if (item_now != null && item_next != null && item_now.data != null && item_next.data != null) {
				int time_delay = item_now.delay;
				if (time_delay == 0 && item_now.display != item_next.display) {

					// The newline item then starts where the next item starts.
					if (isNewLineItem(item_now)) {

						item_now.display = item_next.display;
					}
				}
			}
		}
	}

	/**
	 * Gives a zero-delay item just before a line end a delay equal to the gap to the next item. If
	 * that gap is over 5000 ms and the next item starts with 0x0a, the item before's delay is used
	 * instead (0 for the first item). Then any delay is clipped so an item ends at the next one's
	 * start: display 1000, delay 1200, next at 1800 gives delay 800.
	 */
	private void fixLineEndLyric()
	{
		for (int i = 0; i < mList.size(); ++i) {
			LyricItem item_now = mList.get(i);
			LyricItem item_next = null;
			if (i < (mList.size() - 1)) {
				item_next = mList.get(i + 1);
			} else if (item_now.delay == 0) {
				item_now.delay = i > 0 ? mList.get(i - 1).delay : 0;
				continue;
			}
			if (item_now != null && item_next != null && item_now.data != null && item_next.data != null) {
				int time_delay = item_now.delay;
				// Applies only when the next item has an index at or past the list size, or starts
				// a new line.
				if (time_delay == 0 && item_now.display != item_next.display && (item_next.index >= mList.size() || isNewLineItem(item_next))) { // 结尾
					time_delay = item_next.display - item_now.display;
					if (time_delay > 5000					&& item_next.data[0] == 0x0a) {
						time_delay = i > 0 ? mList.get(i - 1).delay : 0;
					}
					item_now.delay = time_delay;
				}
				if (time_delay > 0 && item_now.display + time_delay > item_next.display) {
					item_now.delay = item_next.display - item_now.display;
				}
			}
		}
	}

	/**
	 * Runs forward, so a delay carries through a chain: delays 300, 0, 0 become 300, 300, 300. It
	 * stops at a newline item or at one with empty data.
	 */
	private synchronized void fixSegmentBugsLyric()
	{
		for (int i = 0; i < mList.size(); ++i) { // Last lost line data
			LyricItem item_now = mList.get(i);
			LyricItem item_next = null;
			if (i < (mList.size() - 1)) {
				item_next = mList.get(i + 1);
			} else if (item_now.delay == 0) {
				item_now.delay = i > 0 ? mList.get(i - 1).delay : 0;
				continue;
			}
			if (item_now != null && item_next != null && item_now.data != null && item_next.data != null) {
				int time_raise = item_now.delay;
				if (item_next.delay == 0 && time_raise > 0 && !isNewLineItem(item_next) && item_next.data.length > 0) { // .data.length > 0 destroy end line of bug!
					item_next.delay = time_raise;
				}
			}
		}
	}

	/**
	 * The three passes run in order: newline start times, then line-end delays, then the forward
	 * spread of delays. After that each item gets a column that restarts at 0 after any lyric
	 * ending in a line char, and each width still 0 is measured.
	 */
	private void initLyric()
	{
		fixNewLineBugs();
		fixLineEndLyric();
		fixSegmentBugsLyric();

		int col = 0;
		for (int i = 0; i < mList.size(); ++i) {
			LyricItem item = mList.get(i);
			if (item != null) {
				// The column is set before the check below, so only an item starting a line has
				// its leading blanks trimmed.
				item.col = col++; // after item.col
				if (item.width == 0 && mListener != null && item.lyric != null) {
					if (item.col == 0) {
						item.lyric = limitFirstSpace(item.lyric);
					}

					item.width = mListener.getLyricWidth(item.lyric);
				}
				if (isNewLine(item.lyric)) {
					col = 0;
				}
			}
		}
	}

	public int getSize()
	{
		return mList != null ? mList.size() : 0;
	}

	/**
	 * Small backward corrections are ignored so the clock does not jitter. At a clock of 5000, a
	 * time of 4500 is dropped, while 3900 rebases because 3900 + 1000 <= 5000.
	 */
	private synchronized void setLyricTime(int time)
	{
		if (time >= getLyricTime() || time + 1000 <= getLyricTime() || time <= 0) {
			mSystemMs = System.currentTimeMillis() - time;
		}
	}

	private int getLyricTime()
	{
		return (int) (System.currentTimeMillis() - mSystemMs);
	}

	private synchronized void pollingTime(int time)
	{
		LyricItem item = getLyricItemByTime(time);

		if (mListener != null && item != null) {

			rowNow = item.row;
			colNow = item.col;

			for (int i = 0; i < lyricLine.length; ++i) { // line

				if (lyricLine[i] == null) {
					lyricLine[i] = new LyricShowData();
					continue;
				}

				LyricShowData data = lyricLine[i];

				if (data != null) {
					data.now = item;
					data.first = getItemByRow(rowNow + i);

					if (i == 0) { // first line

						if (itemLast != item) {
							// Text, flag and state are rebuilt only when the current item changes,
							// but the sung width is recomputed on every tick.
							data.flag = checkFlag(item);
							data.state = item.state;
							data.lyric = getLyricByRow(rowNow + i);
							itemLast = item;
						}
						data.width = getWidthByTime(time);
					} else if (data.first != itemFirst) { // newLine
						data.flag = 0;
						data.state = 0;
						data.lyric = getLyricByRow(rowNow + i);
						data.width = 0;
						itemFirst = data.first;
						isNeedNewLine = true;
					}

					if (i == 0 || isNeedNewLine) {

						mListener.onLyricEvent(time, data.first
								, rowNow + i, colNow, data.width, data.state
								, data.flag, data.lyric);

						isNeedNewLine = false;
					}
				}
			}
		}
	}

	/**
	 * Only items whose data starts with '#' carry a flag. All other items give 0.
	 */
	private int checkFlag(LyricItem item)
	{
		return (item != null && item.data != null && item.data.length > 0 && item.data[0] == '#') ? item.flag : 0;
	}

	/**
	 * Returns the first item of the row in list order whose data is non-empty and does not start
	 * with '#'. Returns null if there is none.
	 */
	private LyricItem getItemByRow(int row)
	{
		try {

			for (int i = 0; i < mList.size(); ++i) {
				LyricItem item = mList.get(i);
				if (item != null && item.row == row && item.data != null && item.data.length > 0 && item.data[0] != '#') {
					return item;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Joins the lyrics of every item on the row in list order, then trims blanks at both ends. A
	 * row with no items gives "".
	 */
	private String getLyricByRow(int row)
	{
		String lyric = "";

		try {

			for (int i = 0; i < mList.size(); ++i) {
				LyricItem item = mList.get(i);

				if (item != null && item.row == row) {
					String str = item.lyric;

					if (str != null) {
						lyric += str;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		lyric = limitFirstSpace(lyric);
		lyric = limitLastSpace(lyric);

		return lyric;
	}

	/**
	 * Uses the same search as getLyricItemByTime, then adds the widths of earlier items on that
	 * row to a time-proportional part of the found item. Widths 40 and 60, second item at 2000
	 * with delay 1000, time 2500: 40 + (int)(60*500/1000.001) = 40 + 29 = 69.
	 */
	private synchronized int getWidthByTime(int time)
	{
		int idx_look = -1;
		int row_look = -1;

		{
			for (int i = 0; i < mList.size(); ++i) {
				LyricItem item_now = mList.get(i);
				LyricItem item_next = null;

				if (i < (mList.size() - 1)) {
					item_next = mList.get(i + 1);
				}

				if (isCheckedTime(item_now, item_next, time)) {
					idx_look = i;
					row_look = item_now.row;
					break;
				} else if (isCheckedNextTime(item_now, item_next, time)) {
					idx_look = i;
					row_look = item_now.row;
					break;
				}
			}
		}

		if (idx_look >= 0) { // 找到
			int width = 0;
			for (int i = 0; i < mList.size(); ++i) {
				LyricItem item = mList.get(i);
				if (item != null) {
					if (item.row == row_look) {
						if (idx_look == i) {
							// The 0.001 keeps a zero delay from dividing by zero.
							width += (int) ((float) item.width * (time - item.display) / (item.delay + 0.001f));
							break;
						} else {
							width += item.width;
						}
					} else if (item.row > row_look) {
						break;
					}
					// A width counted from another row is dropped here.
					if (item.row != row_look) {
						width = 0;
					}
				}
			}
			return width;
		}
		return 0;
	}

	private int getWidthByRow(int row)
	{
		int width = 0;
		for (int i = 0; i < mList.size(); ++i) {
			LyricItem item = mList.get(i);
			if (item != null && item.row == row) {
				width += item.width;
			}
		}
		return width;
	}

	private static boolean isLineChar(char c)
	{
		switch (c) {
		case 0x0e:
		case 0x0f:
		case 0x0a:
		case 0x0d:
			return true;
		default:
			return false;
		}
	}

	private static boolean isNoShowChar(char c)
	{
		switch (c) {
		case 0x20:
		case 0x09:
		case 0x0e:
		case 0x0f:
		case 0x0a:
		case 0x0d:
			return true;
		default:
			return false;
		}
	}

	private static boolean isNewLine(String lyricNow)
	{
		if (lyricNow == null || lyricNow.isEmpty())
			return false;

		final char lastChar = lyricNow.charAt(lyricNow.length() - 1);

		return isLineChar(lastChar);
	}

	/**
	 * Covers display through display + delay, inclusive, and must fall before the next item's
	 * start. With display 1000, delay 500 and the next item at 1400, time 1450 gives false.
	 */
	private static boolean isCheckedTime(LyricItem item_now, LyricItem item_next, int time)
	{
		if (item_next == null) {
			return (item_now == null) ? false
					: (time >= item_now.display && time <= (item_now.display + item_now.delay)) ? true
							: false;
		} else if (time < item_next.display) {
			return (item_now == null) ? false
					: (time >= item_now.display && time <= (item_now.display + item_now.delay)) ? true
							: false;
		} else {
			return false;
		}
	}

	private static boolean isCheckedXTime(LyricItem item_now, int time)
	{
		return (item_now == null) ? false
				: (time >= item_now.display && time <= (item_now.display + item_now.delay)) ? true
						: false;
	}

	/**
	 * True only strictly between this item's end and the next item's start. The gap is then
	 * credited to the earlier item: display 1000, delay 200, next at 1600, time 1400 matches. The
	 * last item has no gap.
	 */
	private static boolean isCheckedNextTime(LyricItem item_now, LyricItem item_next, int time)
	{
		return (item_next == null) ? false
				: (time > (item_now.display + item_now.delay) && time < item_next.display) ? true
						: false;
	}

	/**
	 * Returns 0 for an empty list and -1 if the scan throws.
	 */
	private int getLastTime()
	{
		int last_time = 0;

		try {
			for (int i = 0; i < mList.size(); ++i) {
				LyricItem item = mList.get(i);

				if (item != null && last_time < (item.display + item.delay)) {
					last_time = item.display + item.delay;
				}
			}
		} catch (Exception e) {
			last_time = -1;
		}

		return last_time;
	}

	private int getFirstTime()
	{
		return mList.size() > 0 ? mList.get(0).display : 0;
	}

	/**
	 * Returns the first match in list order. A time before the first item's start, or past the
	 * last item's end, gives null.
	 */
	private synchronized LyricItem getLyricItemByTime(int time)
	{
		for (int i = 0; i < mList.size(); ++i) {
			LyricItem item_now = mList.get(i);
			LyricItem item_next = null;
			if (i < (mList.size() - 1)) {
				item_next = mList.get(i + 1);
			}

			if (isCheckedTime(item_now, item_next, time)) {
				return item_now;
			} else if (isCheckedNextTime(item_now, item_next, time)) {
				return item_now;
			}
		}
		return null;
	}

	public int getLyricIndexByTime(int time)
	{
		for (int i = 0; i < mList.size(); ++i) {
			LyricItem item_now = mList.get(i);
			LyricItem item_next = null;
			if (i < (mList.size() - 1)) {
				item_next = mList.get(i + 1);
			}

			if (isCheckedTime(item_now, item_next, time)) {
				return i;
			} else if (isCheckedNextTime(item_now, item_next, time)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the whole width of the matching item, not the sung part. Returns 0 when nothing
	 * matches.
	 */
	public int getLyricWidth(int time)
	{
		for (int i = 0; i < mList.size(); ++i) {
			LyricItem item_now = mList.get(i);
			LyricItem item_next = null;
			if (i < (mList.size() - 1)) {
				item_next = mList.get(i + 1);
			}

			if (isCheckedTime(item_now, item_next, time)) {
				return item_now.width;
			} else if (isCheckedNextTime(item_now, item_next, time)) {
				return item_now.width;
			}
		}
		return 0;
	}

	/**
	 * Replaces the list with group.total empty items so that add() can store items by index.
	 */
	public synchronized void checkLyricCount(DVDPakGroup group)
	{
		if (group == null) {
			Log.e(TAG, "group is (null)!");
			return;
		} else if (group.state == DVDPakGroup.STATE_TITLE || group.state == DVDPakGroup.STATE_SCORE) {
			return;
		}

		if (group.total == 0 || group.total == mList.size()) {
			return;
		}

		// Goes on only when getLastTime() is exactly 0 and the clock is past 1000 ms. A list
		// holding any timed item is kept.
		if (getLyricTime() <= (getLastTime() + 1000) || getLastTime() != 0) { // 防止歌曲播放一半强制
			return;
		}

		mList.clear();
		{
			while (mList.size() < group.total) {
				mList.add(new LyricItem());
			}

			if (FullScreenActivity.getInstance() != null) {
				FullScreenActivity.getInstance().clearLyric();
			}
		}
	}

	/**
	 * Items get consecutive indexes from group.index. An item is stored only if its slot exists
	 * and the old item there has size 0, so indexes past the list end are dropped. With size 4 and
	 * index 2 plus three items, index 4 is lost. Returns -1 if any slot was already filled,
	 * otherwise 0.
	 */
	public synchronized int add(DVDPakGroup group)
	{
		int last = 0;
		int index = group.index;
		mLanguage = group.lang;

		checkLyricCount(group);

		for (LyricItem item : group.list) {
			item.index = index++;
			if (item.lyric != null) {
				if (mListener != null) {
					item.width = mListener.getLyricWidth(item.lyric);
					// A lone line char is kept but has no width.
					if (item.lyric.length() == 1 && isLineChar(item.lyric.charAt(0))) {
						item.width = 0; // 隐藏 =）
					}
				} else {
					item.width = 0;
				}
			}
			if (item.index < mList.size()) {
				LyricItem old_item = mList.get(item.index);
				if (old_item.size > 0) {
					last = -1;
				} else {
					mList.set(item.index, item);
				}
			}
		}

		// Subject to setLyricTime's rule, so a group time less than 1000 ms behind the clock
		// leaves the clock unchanged.
		setLyricTime(group.time);

		initLyric();

		return last;
	}

	/**
	 * The timer and clock base are left as they are.
	 */
	public synchronized void clear()
	{
		mList.clear();
	}
}
