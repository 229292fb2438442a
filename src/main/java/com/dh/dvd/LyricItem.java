/*
 * Holds one displayable lyric fragment: start and hold times in ms, decoded text, and its position
 * within the row. For masking it also keeps the raw item bytes, the singer flag and the
 * delay-marker state. GroupItem.toLyricItem and DVDPakGroup fill it, and toString prints the
 * fields followed by a dump of the raw data.
 */
package com.dh.dvd;

public class LyricItem {
	private static final String TAG = "LyricItem";
	private static final boolean DEBUG = false;

	public static final int FLAG_SEX_UNKNOW = 0x00;
	public static final int FLAG_SEX_MAN = 0x01;
	public static final int FLAG_SEX_WOMAN = 0x02;
	public static final int FLAG_SEX_DOUBLE = 0x03;
	public static final int FLAG_SEX_MAX = 0x04;
	
	/**
	 * DVDPakGroup sets state to the number of '#' marker items seen so far in the line plus one,
	 * so items from the first marker on hold STATE_DELAY_1.
	 */
	public static final int STATE_UNKNOW = 0x00;
	public static final int STATE_DELAY_0 = 0x01;
	public static final int STATE_DELAY_1 = 0x02;
	public static final int STATE_DELAY_2 = 0x03;
	public static final int STATE_DELAY_3 = 0x04;
	public static final int STATE_DELAY_4 = 0x05;
	public static final int STATE_DELAY_MAX = 0x06;
	
	public int display = 0; // ms 开始时间
	public int delay = 0; // ms 延时时间（显示关闭前状态保持的时间）
	public String lyric = ""; // 歌词（显示文本，双字节有效）

	public int index = 0; // 显示顺序（非行号，同一行中的不同个数，用于定位播放位置）
	public int row = 0; // 行号（歌词序号）
	public int col = 0; // 字号
	
	public int width = 0;
	
	//以下字段用于为遮罩提供信息。
	public int size = 0;  //size
	public byte[] data = null; //原始数据，与GroupItem中的data相同。
	
	public int flag = FLAG_SEX_UNKNOW; //性别标记：0是unkonw，1是Man，2是Woman，3是双人
	public int state = STATE_UNKNOW;  //0是正常，其余为第几个延时标记。


	public LyricItem() {
	}
	
	/**
	 * Builds a text-only item; size, data, flag and state keep their defaults.
	 */
	public LyricItem( int _display, int _delay, String _lyric) {
		this.display = _display;
		this.delay = _delay;
		this.lyric = _lyric;

		this.index = 0;
		this.row = 0;
		this.col = 0;
		
		this.width = 0;
		
		
	}

	public String toString() {
		return "Lyric{" 
			+ "idx=" + index + ","
			+ "r=" + row + ","
			+ "c=" + col + ","
			+ "f=" + flag + ","
			+ "st=" + state + ","
			+ "dsp=" + display + ","
			+ "dly=" + delay + ","
			+ "txt='" + (lyric) + "',"
			+ "w=" + width+ ","
			+ DVDBase.dumpArray(data)
			;
	}

}
