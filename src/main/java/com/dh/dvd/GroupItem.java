/*
 * Reads one lyric item from a group's data block: a size byte, two variable-length time fields and
 * text bytes. DVDPakGroup calls ReadFrom repeatedly, advancing by the returned size. It then calls
 * toLyricItem to get a LyricItem with times in milliseconds, text decoded for the group's language
 * and a singer flag taken from the group's sex byte.
 */
package com.dh.dvd;

import java.util.Arrays;

public class GroupItem {
	private static final String TAG = "GroupItem";
	private static final boolean DEBUG = false;
	/**
	 * This is the smallest item: the size byte plus two one-byte times. DVDPakGroup treats any
	 * size not above it as the end of the line.
	 */
	public static int GROUP_ITEM_SIZE = 3;
	
	public static final boolean USE_VAR_SIZE = true;
	
	public static final boolean USE_UINT32_SIZE = false;
	private static final int GROUP_ITEM_U32_SIZE = (1+4+4);
	
	private static final int GROUP_ITEM_VAR_SIZE = (1+1+1);

	public static final boolean USE_UINT16_SIZE = false;
	private static final int GROUP_ITEM_U16_SIZE = 7;

	byte size = 0;  //字长。
	
	int dispTM = 0;
	int delayTM = 0;
	byte[] data = null;

	/**
	 * Every construction resets the shared static size to the 3-byte variable layout.
	 */
	public GroupItem(){
		GROUP_ITEM_SIZE = GROUP_ITEM_VAR_SIZE;
	}
	
	/**
	 * Returns the item's total size from its first byte, or 0 when nothing is left at index. size
	 * counts the header too: with size 7 and two one-byte times, 4 text bytes follow.
	 */
	public int ReadFrom(byte[] array, int index, int baseTime) {
		if(array == null || array.length == 0 || array.length == index){
			return 0;
		}
		
		int idx = index;
		this.size = array[idx++];  //读取项目长度
		
		// 可变长度的时间字段
		dispTM = DVDBase.byteToVar(array, idx);
		idx += DVDBase.getVarLenght();
		// Display time is relative to the group's display base, and it is converted to ms only
		// after that base is added.
		dispTM += baseTime;

		delayTM = DVDBase.byteToVar(array, idx);
		idx += DVDBase.getVarLenght();
		
		dispTM = DVDBase.StcToMs(dispTM);
		delayTM = DVDBase.StcToMs(delayTM);

		// An item that claims more bytes than remain gets no text, but its size is still returned.
		if(this.size + index > array.length){
			//读取完毕，但按照规则，应该返回错误。
		}else{
			// 读取字符数据。
			if (this.size > idx-index ) {
				int realSize = this.size - (idx-index);
				data = new byte[realSize];
				System.arraycopy(array, idx, data, 0, realSize);
			}
		}
		return this.size;
	}

	public LyricItem toLyricItem(DVDPakGroup group){
		LyricItem lyricItem = new LyricItem();
		lyricItem.size = size;
		
		if (data != null) {
			lyricItem.data = data.clone();
		} else {
			lyricItem.data = null;
		}
		
		lyricItem.display = dispTM;
		lyricItem.delay = delayTM;
		lyricItem.row = group.row;
		lyricItem.flag = checkSex(group.sex);
		
		lyricItem.lyric = DVDPakGroup.convertLyric(lyricItem.data, group.lang);
		return lyricItem;
	}
	
	/**
	 * Letter case is ignored; any other byte gives 0, FLAG_SEX_UNKNOW.
	 */
	private static int checkSex(byte sex){
		int d = 0;
		switch (sex) {
		case (byte)'c':
		case (byte)'C':
			d = LyricItem.FLAG_SEX_DOUBLE;
			break;
		case (byte)'m':
		case (byte)'M':
			d = LyricItem.FLAG_SEX_MAN;
			break;
		case (byte)'w':
		case (byte)'W':
			d = LyricItem.FLAG_SEX_WOMAN;
			break;
		default:
			break;
		}
		return d;
	}
	
	public String toString() {
		return "GroupItem{" + ",dsp=" + dispTM + ",dly=" + delayTM + ",dat["
				+ size + "]=" + Arrays.toString(data) + "}";
	}
	
}
