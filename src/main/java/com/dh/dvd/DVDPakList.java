/*
 * Carries the song queue between app and player: a base header, four one-byte fields (start,
 * count, page, total) and a code block. setCodes fills the block with song codes and setCommand
 * fills it with an 8-byte queue command; toBytes packs either form. fromBytes reads count*3 code
 * bytes, and toMusicList then decodes them as 3-byte song numbers into App.arrayMusicSelected,
 * starting at slot start. The packing and unpacking methods are synchronized on the instance.
 */
package com.dh.dvd;

import android.util.Log;

import com.dh.karaoke.App;

import java.util.ArrayList;
import java.util.Arrays;

public class DVDPakList extends DVDBase {
	private static final String TAG = "DVDPakList";
	private static final boolean DEBUG = true;

	/**
	 * DISC 设置队列命令（相当于编辑范围，统一进行转换的命令）。
	 */
	public static final short LIST_CMD_IDLE = 0;//0 //空状态
	public static final short LIST_CMD_APPEND_LAST = 1;//1 //后面追加
	public static final short LIST_CMD_APPEND_FISRT = 2;//2 //前面追加
	
	public static final short LIST_CMD_ORDER_FIRST = 3;//3 //伴唱队首
	public static final short LIST_CMD_ORDER_LAST = 4;//4 //伴唱队尾
	public static final short LIST_CMD_ORDER_PREV = 5;//5 //原唱切换上一首原唱
	public static final short LIST_CMD_ORDER_NEXT = 6;//6 //原唱切换下一首伴唱
	
	public static final short LIST_CMD_REMOVE = 7;//7 //队列移除
	public static final short LIST_CMD_MAX = 8;

	/**
	 * The fixed part is the base header plus the four one-byte fields.
	 */
	private static final int DATA_SONGS_SIZE = 15;

	public byte start = 0; // 起始位置
	public byte count = 0; // 原唱与伴唱首数的和。
	public byte page = 0; // 默认为0（若大于歌曲数量，则分页）。
	public byte total = 0; // 默认为0（若大于歌曲数量，则分页）。
	public byte[] code = null;// 歌曲编号

	public DVDPakList() {
		flag = AAPP_FLAG_LIST;
	}

	/**
	 * Rejects null or empty codes; otherwise it copies them and marks the list as page 0 of a
	 * single page.
	 */
	public boolean setCodes(int startV, int countV, byte[] codesV) {
		if (codesV == null || codesV.length == 0)
			return false;
		start = (byte) ((startV & 0xff));
		count = (byte) ((countV & 0xff));
		page = (byte) (0);
		total = (byte) (1);

		code = new byte[codesV.length];
		System.arraycopy(codesV, 0, code, 0, codesV.length);
		dumpArray("codes", code);
		return true;
	}

	/**
	 * 设置命令。 格式为：cmd,index,code，共需要2+2+4=8字节。
	 */
	public boolean setCommand(int cmd, int index, int code) {
		// start of 0xff marks the block as a command rather than songs, and count holds the 8-byte
		// length. Example: cmd 7 (LIST_CMD_REMOVE), index 2 and code 123456 give 07 00 02 00 40 E2
		// 01 00, with each value little-endian.
		start = -1; // 0xff
		count = 8;
		page = (byte) (0);
		total = (byte) (1);

		//长度为8.
		this.code = new byte[8];
		int pos = 0;  
		
		this.code[pos++] = (byte) ((cmd) & 0xff); 
		this.code[pos++] = (byte) ((cmd >> 8) & 0xff);
		
		this.code[pos++] = (byte) ((index) & 0xff); //2、3
		this.code[pos++] = (byte) ((index >> 8) & 0xff);

		this.code[pos++] = (byte) ((code & 0xff)); //4、5、6、7
		this.code[pos++] = (byte) ((code >> 8) & 0xff);
		this.code[pos++] = (byte) ((code >> 16) & 0xff);
		this.code[pos++] = (byte) ((code >> 24) & 0xff);

		return true;
	}

	@Override
	public synchronized byte[] toBytes() {
		int codeSize = 0;
		if (code != null) {
			codeSize = code.length;
		}
		// The buffer is sized to the fixed part plus whatever code holds, so a null code sends
		// only the fixed part.
		byte[] out = new byte[DATA_SONGS_SIZE + codeSize];
		int idx = toBytes(out, 0);

		out[idx++] = (byte) ((start) & 0xff);
		out[idx++] = (byte) ((count) & 0xff);
		out[idx++] = (byte) ((page) & 0xff);
		out[idx++] = (byte) ((total) & 0xff);

		if (code != null) {
			for (byte b : code) {
				out[idx++] = b;
			}
		}

		if (idx != DATA_SONGS_SIZE + codeSize) {
			throw new AssertionError(); // 不匹配。
		} else {
			makePackHead(out, 0, DATA_BASE_SIZE, idx - DATA_BASE_SIZE); // 重新填充。
		}

		return out;
	}

	public synchronized void toMusicList() {
		// 封装原始数据到数组。。。
		ArrayList<Integer> arrayList = new ArrayList<Integer>();
		Log.d(TAG, "->更新歌单：" + App.arrayMusicSelected.size() + "," + arrayList.size());
		if (DEBUG) {
			if (code != null) {
				System.out.printf("List[%d:%d]=[%d]{", 0xff & count, page,
						total);
			}
		}

		boolean isValid = true;
		// Without codes, the shared selection is left unchanged.
		if (code == null) {
			System.err.printf("(musicList.Code[] == null)\n");
			return;
		}

		// 加载到列表。。
		for (Integer i : App.arrayMusicSelected) {
			arrayList.add(i);
		}

		while (arrayList.size() < (0xff & count)) {
			arrayList.add(0);
		}
		while (arrayList.size() > (0xff & count)) {
			arrayList.remove(arrayList.size() - 1);
		}

		int a = 0;
		// Song i goes to slot start+i. Codes are three bytes, little-endian, so 40 E2 01 gives
		// 0x01E240 = 123456. Slots at or beyond the list size are logged and skipped.
		for (int i = 0; i < (0xff & count) && a < (code.length); i++, a += 3) {
			int pcs = (0xff & start) + i;
			// 小端序，3字节
			int num = 0x00ffffff & ((code[a]) & 0xff);
			num |= (code[a + 1] << 8) & 0xff00;
			num |= (code[a + 2] << 16) & 0xff0000;

			if (DEBUG) {
				System.out.printf("%06d,", num);
			}
			// A single number of 1000000 or more marks the whole list invalid.
			if (isValid) {
				if ((num < 0) || (num >= 1000000)) {
					isValid = false;
				}
			}

			if (pcs < arrayList.size()) {
				arrayList.set(pcs, num);
			} else {
				Log.e(TAG, "arrayList.count=" + arrayList.size());

			}

		}
		if (DEBUG) {
			System.out.printf("}\n");
		}
		
		// The shared selection is replaced only when every decoded number was valid; otherwise it
		// stays as it was.
		if(isValid){
			App.arrayMusicSelected.clear();
			if(arrayList.size() > 0){
				App.arrayMusicSelected.addAll(arrayList);
			}
		}else{
			Log.e(TAG, "<有非法歌曲>");
		}
	}
	
	@Override
	public synchronized boolean fromBytes(byte[] a) {
		boolean bRet = true;

		if (a.length < DATA_SONGS_SIZE) {
			dumpArray("list", a);
			Log.e(TAG, "blockSize:" + a.length + " < " + DATA_SONGS_SIZE);
			bRet = false;
		} else if (a[0] != flag) {
			Log.e(TAG, "flag error:" + a[0]);
			bRet = false;
		} else {

			int idx = 0;
			idx = fromBytes(a, idx);
			// count is stored as a raw byte but read through 0xff, so it allows up to 255 songs.
			start = (byte) ((a[idx++]) & 0xff);
			count = (byte) ((a[idx++]) & 0xff);
			page = (byte) ((a[idx++]) & 0xff);
			total = (byte) ((a[idx++]) & 0xff);

			// 提取歌曲代码
			if ((0xff & count) > 0) {
				// Each song takes three code bytes; if the packet ends early, the rest stay zero.
				code = new byte[(0xff & count) * 3];
				for (int i = 0; i < (code.length) && idx < a.length; i++, idx++) {
					code[i] = a[idx];
				}
			} else {
				// A zero count still succeeds, and code keeps whatever it held before.
				Log.e(TAG, "count == 0");
				bRet = true;
			}
		}

		return bRet;
	}

	@Override
	public String toString() {
		return "DVDPakList{" + "flag=" + (flag) + ", id=" + (id)
				+ ", filePos=" + (start) + ", count=" + (count) + ", code="
				+ Arrays.toString(code) + "}";
	}

}
