/*
 * Decodes and encodes a lyric group packet: a base header, a 20-byte fixed block and a variable
 * data block. fromBytes fills the fields and then acts on state: it stores a score, converts a
 * title with convertLyric, or, for a line, walks data as a chain of GroupItem records and turns
 * each into a LyricItem with a running index. A static bitmask, shared by every instance, records
 * which rows have been seen. A title clears that mask, and a row seen twice sends the mask out
 * through App.sendString.
 */
package com.dh.dvd;

import android.util.Log;

import com.dh.codes.VietnamCode;
import com.dh.karaoke.App;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class DVDPakGroup extends DVDBase {
	private static final String TAG = "DVDPakGroup";
	private static final boolean DEBUG = false;


	public static final int LANG_CHINESE = 0;
	public static final int LANG_ENGLISH  = 1;
	public static final int LANG_JAPANESE  = 2;
	public static final int LANG_KOREAN  = 3;
	public static final int LANG_SPANISH = 4;
	public static final int LANG_RUSSIAN = 5;
	public static final int LANG_VIETNAM  = 6;
	public static final int LANG_VIETNAM_MP3  = 7;
	public static final int LANG_THAI  = 8;
	public static final int LANG_KHMER  = 9;
	public static final int LANG_MAX  = 10;


	public static final int STATE_TITLE = 1;
	public static final int STATE_LYRIC = 2;
	public static final int STATE_LINE = 3;
	public static final int STATE_SCORE = 4;

	
	private static final int DATA_GROUP_SIZE_OLD = 24;
	/**
	 * The fixed size is the base header plus 20 bytes: state, lang, time, display, total, index,
	 * count, row, sex and size.
	 */
	private static final int DATA_GROUP_SIZE_NEW = 31;
	private static final int DATA_GROUP_SIZE = DATA_GROUP_SIZE_NEW;


	public byte   state;    //未知
	public byte   lang;     //歌曲语言
	public int    time;     //单位：Stc
	public short  total;    //总行数
	
	public int   display;  //显示时间
	public short index ;    //行的起始序号
	
	public short  count;    //本行的项目数量
	public short  row;      //本行的行号
	public byte   sex;      //性别
	public byte   size;     //data的尺寸（仅data）
	public byte[] data;

	
	//以下数据由程序从原始数据中取得，不打包到数据包中。
	public ArrayList<LyricItem> list = new ArrayList<LyricItem>();
	public int score;
	public String title;
	
	
	/**
	 * 已读取行的掩码表（读完1行后，此行对应的位标记为1）。
	 */
	private static byte[] arrayMaskBit = new byte[32];
	
	private int repeatRow;
	
	/**
	 * The mask holds 32 bytes, so rows 0 to 255 fit; set ignores rows outside that range and get
	 * reports them as unset.
	 */
	private static boolean maskRowInRange(int row){
		return row >= 0 && (row / 8) < arrayMaskBit.length;
	}
	
	private static void maskSetOnOff(int row, boolean b){
		if(!maskRowInRange(row)){
			return;
		}
		// Row 10, for example, maps to byte 1, bit 2.
		int i = row / 8;
		int j = row % 8;
    	if(b){ arrayMaskBit[i]|=(1<<j); }
    	else { arrayMaskBit[i]&=~(1<<j);}
	}
	
	private static boolean maskGetOnOff(int row){
		if(!maskRowInRange(row)){
			return false;
		}
		int i = row / 8;
		int j = row % 8;
		return (0 != (arrayMaskBit[i] & (1<<j))) ;	
	}
	
	private static void maskClean(){
		for(int i=0;i<arrayMaskBit.length;i++){
			arrayMaskBit[i] = 0;
		}
	}
	
	/**
	 * The packet flag marks this as a group; sex 0 matches none of the letters checkSex knows, so
	 * it gives the unknown singer flag.
	 */
	public DVDPakGroup(){
		flag = AAPP_FLAG_GROUP;  
		sex = 0;
	}
	
	@Override
	public byte[] toBytes() {
		// data must be non-null here; its bytes follow the fixed block unchanged.
		byte[] out = new byte[DATA_GROUP_SIZE + data.length];
		int len = toBytes( out, 0);
		
		out[len++] = state;
		out[len++] = lang;
		len = uint32ToByte( out, len, time);
		len = uint32ToByte( out, len, display);

		len = uint16ToByte( out, len, total);
		len = uint16ToByte( out, len, index);
		
		len = uint16ToByte( out, len, count);
		len = uint16ToByte( out, len, row);
		out[len++] = sex;
		out[len++] = size;

		if (data.length > 0) {
			System.arraycopy( data, 0, out, len, data.length);
		}
		len += data.length;

		// The length check confirms that the header and field writes filled exactly the planned
		// space before the header is refilled with the payload length past DATA_BASE_SIZE.
		if (len != (DATA_GROUP_SIZE + data.length)) {
			throw new AssertionError();  //不匹配。
		} else {
			makePackHead( out, 0, DATA_BASE_SIZE, len - DATA_BASE_SIZE);  //重新填充。
		}

		return out;
	}

	@Override
	public boolean fromBytes(byte[] a) {
		boolean bRet = true;   

    	// Shorter input is dumped and rejected; a different first byte means another packet type.
    	if (a.length < DATA_GROUP_SIZE) {
    		dumpArray( "item", a);
    		bRet = false;
    		return bRet;
    	} 
    	if (a[0] != flag) {
    		bRet = false;
    		return bRet;  	
    	}
    	
    	int idx = fromBytes( a, 0);

		state = a[idx++];
		// Only the low six bits carry the language, so 0x46 reads as 6 (LANG_VIETNAM).
		lang = (byte) (a[idx++] & 0x3f);
		time = byteToUint32( a, idx);
		idx += 4;
		
		display = byteToUint32( a, idx);
		idx += 4;	
		// time becomes milliseconds here, while display stays in raw units because
		// GroupItem.ReadFrom adds it to each item's offset before doing its own conversion.
		time = StcToMs(time);
		
		total = byteToUint16( a, idx);
		idx += 2;
		
		index = byteToUint16( a, idx);
		idx += 2;
		
		count = byteToUint16( a, idx);
		idx += 2;
		row = byteToUint16( a, idx);
		idx += 2;

		sex = a[idx++];
		size = a[idx++];

		// size is read as unsigned, so a byte of 0xC8 gives 200 data bytes; bytes missing from a
		// short packet stay zero.
		int dataItmSize = 0xff & (size);
		if (dataItmSize > 0) {
			data = new byte[dataItmSize];
			
			for (int i = 0; i < dataItmSize && ((idx + i) < a.length); ++i) {
				data[i] = a[idx + i];
			}
		} else {
			data = null;
		}
		
		
		//非LYRIC的这几项有数据，则表示有效数据在data项目中。
		list.clear();
		// showIndex numbers the items of this line upward from the packet's index.
		short showIndex = index;
		
		if(state == STATE_SCORE){
			if(data != null && data.length > 0){
				// The score is the first data byte, taken as signed.
				score = data[0];
			}
		}else if(state == STATE_TITLE){
			// The title uses the same conversion as lyric items, so a leading '#' gives an empty
			// title.
			title = DVDPakGroup.convertLyric( data, lang);
			maskClean(); // 新歌开始，之前歌曲的行掩码作废
		}else if(state == STATE_LINE){
			int offset = 0;
			int maskCount = 0;
			// Each pass reads one item at offset. ReadFrom returns the item's total size, and only
			// sizes above the 3-byte header advance the walk, so a zero, negative (byte over 127)
			// or header-only size ends the line.
			while(offset < dataItmSize){
				GroupItem groupItem = new GroupItem();
				int readSize = groupItem.ReadFrom(data, offset, display);
				if(readSize > groupItem.GROUP_ITEM_SIZE ){
					offset += readSize;				
					// Each '#' marker item raises maskCount. The marker and every later item in
					// the line get state maskCount+1: 2 after the first marker, 3 after a second.
					if(groupItem.data != null && groupItem.data.length > 0
							&& groupItem.data[0] == 0x23/*'#'*/){
						maskCount++;
					}
					LyricItem lyricItem = groupItem.toLyricItem(DVDPakGroup.this);  //转换
					lyricItem.index = showIndex;
					lyricItem.row = row;
					lyricItem.col = 0;
					showIndex++;
					if(maskCount > 0){
						lyricItem.state = maskCount+1;
					}
					list.add(lyricItem);
				}else{
					if(readSize > 0){
						Log.e(TAG, "Read Data Failed:"+readSize);
					}
					break;
				}
			}
			
			// The first sighting of a row sets its bit. A repeat instead sends a new group packet
			// whose data is the whole 32-byte mask, converted with bytesToText, and leaves the
			// bits as they were.
			if(!maskGetOnOff(row)){
				maskSetOnOff(row, true);
			}else{
				//行重复出现时，发送当前的掩码表。
				DVDPakGroup cmdGroup = new DVDPakGroup();
				cmdGroup.data = arrayMaskBit;
				App.sendString(bytesToText(cmdGroup.toBytes()));
			}

			for(int i=0;i<list.size();i++){
				LyricItem lyricItem1 = list.get(i);
				if(i+1<list.size()){
					LyricItem lyricItem2 = list.get(i+1);
					if(lyricItem2.data == null || lyricItem2.data.length <= 0){
					}else if(lyricItem1.data[0] == 0x0d/*'\r'*/ && lyricItem1.delay == 0){
					}
					if(lyricItem1.delay + lyricItem1.display > lyricItem2.display){
					}
				}
			}
		}
    	return bRet;
	}

	
	//==============================================================================
	//程序转换
	public static String convertLyric( byte[] array, int lang) {
		// Returns an empty string for null input or a '#' marker; a leading '@' skips two bytes.
		String r = "";
		if (array == null) return r;
		
		// The code works on a copy, so the caller's array is not altered by the trimming below.
		byte[] data = array.clone();
    	int dataStart = 0;
		if (data.length > 0) {
			if (data[0] == (byte) '#') {
				return r;  //标记项，无文本。
			} else if (data[0] == (byte) '@') {
				dataStart += 2;
			}
		}
			
		//兼容性处理(中文字形库)
    	if ((lang == DVDPakGroup.LANG_CHINESE)
    			&& (data.length - dataStart == 2 + 1)
    			&& ((0xff & data[dataStart]) > 0x7f)
    			&& ((0xff & data[dataStart+1]) > 0x7f)) {
    		if ((int)' ' == data[dataStart+2]) {
				byte[] textItem = new byte[2];
				textItem[0] = data[dataStart];
				textItem[1] = data[dataStart + 1];
				
				data = textItem;
				dataStart = 0;
    		}
    	}
		
    	byte[] textItem2 = new byte[data.length - dataStart];
		System.arraycopy( data, dataStart, textItem2, 0, data.length - dataStart);

    	switch (lang) {
		case DVDPakGroup.LANG_ENGLISH:
			// English uses the platform default charset.
			r = new String(textItem2);
			break;
		case DVDPakGroup.LANG_VIETNAM:
			r = VietnamCode.toUnicodeString(textItem2);
			break;
		case DVDPakGroup.LANG_VIETNAM_MP3:
			r = VietnamCode.toUnicodeString(textItem2);
			break;
			
		// Chinese and every other language not listed above, such as Japanese, Korean or Thai,
		// decode as GBK; '<Error>' remains only if GBK is unsupported.
		case DVDPakGroup.LANG_CHINESE:
		default:
			r = "<Error>";
			try {
				r = new String( textItem2, "GBK");
			} catch (UnsupportedEncodingException e) {
				// 保持 "<Error>"
			}
			break;
		}
		return r;
	}
	
	/**
	 * Each item's text is preceded by a newline, so an empty list gives an empty string.
	 */
	public static String DumpList( ArrayList<LyricItem> list) {
		String r = "", part = "";
		for (LyricItem i : list) {
			part = i.toString();
			r += "\n" + part;
		}
		return r;
	}
	
	@Override
	public String toString() {
		return "Group{" 
			+ "state=" + state + "," 
			+ "lang=" + lang + ","
			+ "time=" + time + "," 
			+ "total=" + total + ","
			+ "index=" + index + ","
			+ "count=" + count + ","
			+ "size=" + (0xff & size) + ","
			+ "list=" + DumpList( list) + "}\n";
	}

}
