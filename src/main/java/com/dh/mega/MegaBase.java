/*
 * Shared constants and static file helpers for the song database. The constants cover item-kind
 * IDs, fixed mask and ID values, data file names and storage paths. initFilePath fills m_app_path
 * and creates that directory. writeFile and readFile save or load a whole file by name in the
 * app's private file area and do not use m_app_path.
 */
package com.dh.mega;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MegaBase {
	private static final String TAG = "MegaBase";
	private static final boolean DEBUG = true;
	protected static final int DEF_HEAD_SIZE = 12;

	protected static final boolean USE_SINGER_8K = false;

	protected static final int ALECK_LEN_MASK = 0xF000;
	protected static final int ALECK_POS_MASK = 0xFFF00000;
	
	/**
	 * Tags for the kinds of index items; no value 8 is defined among them.
	 */
	protected static final byte ITEM_ID_SONGNAME = 1;
	protected static final byte ITEM_ID_SONGWORD = 2;
	protected static final byte ITEM_ID_SINGERWORD = 3;
	protected static final byte ITEM_ID_SONGTYPE = 4;
	protected static final byte ITEM_ID_SINGERNAME = 5;
	protected static final byte ITEM_ID_SINGERTYPE = 6;
	protected static final byte ITEM_ID_SONGLANG = 7;
	protected static final byte ITEM_ID_SONGCODE = 9;

	protected static final int ALECK_MIDI_LEN_MASK1 = 0xFCA5;
	protected static final int ALECK_MIDI_LEN_MASK2 = 0xF5CB;
	protected static final int ALECK_MIDI_LEN_MASK3 = 0xF301;
	protected static final int ALECK_MIDI_POS_MASK1 = 0xFFA07AA5;
	protected static final int ALECK_MIDI_POS_MASK2 = 0xFAF07CB5;
	protected static final int ALECK_MIDI_POS_MASK3 = 0xFA0F9103;
	protected static final int ALECK_MP3_LEN_MASK1 = 0x00000000;
	protected static final int ALECK_MP3_LEN_MASK2 = 0xF50B;
	protected static final int ALECK_MP3_LEN_MASK3 = 0xF905;
	protected static final int ALECK_MP3_POS_MASK1 = 0x00000000;
	protected static final int ALECK_MP3_POS_MASK2 = 0x00FA7435;
	protected static final int ALECK_MP3_POS_MASK3 = 0x00F99021;

	protected static final int ASCII_MAX = 26;

	// 扩展掩码
	protected static final int DEF_NOT_FIND = -1;
	protected static final int DEF_MASK_DATA = 1000000;

	// 用到的常量
	protected static final int CUST_1_START_ID = 32742; // 0x7FE6
	protected static final int CUST_2_START_ID = 17767; // 0x4567
	protected static final int CUST_3_START_ID = -24610953;
	protected static final int CUST_4_START_ID = 43505;
	protected static final int CUST_5_START_ID = 17767; // 0x4567
	protected static final int CUST_6_START_ID = 89;
	protected static final int CUST_7_START_ID = 56;
	protected static final int CUST_8_START_ID = 105;
	protected static final int CUST_9_START_ID = 6518; // 0x1976
	protected static final int CUST_10_START_ID = -24597897;

	protected static final int CUST_1_BEGIN_ID = 34969;
	protected static final int CUST_2_BEGIN_ID = 34709;
	protected static final int CUST_3_BEGIN_ID = 427852038;
	protected static final int CUST_4_BEGIN_ID = 34708;
	protected static final int CUST_5_BEGIN_ID = 34707;
	protected static final int CUST_6_BEGIN_ID = 82;
	protected static final int CUST_7_BEGIN_ID = 85;
	protected static final int CUST_8_BEGIN_ID = 87;
	protected static final int CUST_9_BEGIN_ID = 4633;
	protected static final int CUST_10_BEGIN_ID = 427823366;

	// 文件相关信息
	public static final String D_IDX_FILE = "songlist.idx";
	public static final String D_CARD0_SDCARD_ROOTPATH = "/storage/sdcard0";
	public static final String D_CARD1_SDCARD_ROOTPATH = "/storage/sdcard1";
	public static final String D_SAMSUNG_SDCARD_ROOTPATH = "/storage/extSdCard";
	public static final String D_XPAD_SDCARD_ROOTPATH = "/mnt/extsd";
	public static final String D_APP_ROOT = "ikaraoke";

	// 配置文件相关信息
	@SuppressLint("SdCardPath")
	protected static String m_SdCardRootPath = "/sdcard";
	/**
	 * Holds only the bare folder name until initFilePath replaces it with a full path ending in
	 * "/". initFilePath reads the storage root into a local variable and leaves m_SdCardRootPath
	 * as it is.
	 */
	protected static String m_app_path = D_APP_ROOT;
	protected static String m_file_idx = "megidx";
	protected static String m_file_mid = "megmid";
	protected static String m_file_mp3 = "megvol";

	/*
	 * 功能：获取文件路径
	 */
	@SuppressLint("SdCardPath")
	public static void initFilePath(Context context) {
		// The default is the external storage root plus /ikaraoke/, and it is used only when the
		// "ktv_idx_path" preference is not set.
		String SdCardRootPath = Environment.getExternalStorageDirectory()
				.getPath();
		m_app_path = SdCardRootPath + "/ikaraoke/";
		System.out.printf("app_path:%s\n", m_app_path);

		// 获取设置的内容
		SharedPreferences mShared = PreferenceManager
				.getDefaultSharedPreferences(context);
		m_app_path = mShared.getString("ktv_idx_path", m_app_path);
		// The trailing slash lets callers append a file name directly, whether the path came from
		// the default or from the preference.
		if (!m_app_path.endsWith("/")) {
			m_app_path = m_app_path + "/";
		}
		// 建立目录
		File fileApp = new File(m_app_path);
		// The result of mkdirs is ignored; it returns false when the folder already exists, and
		// the method carries on either way.
		fileApp.mkdirs();
	}

	// 文件操作
	/*
	 * 功能：保存到文件 返回：成功=true
	 */
	public static boolean writeFile(String filename, byte[] data, Context context) {
		// Returns true only after write, flush and close all finish. Any exception closes the
		// stream if it was opened and leaves the result false.
		boolean ret = false;
		FileOutputStream fout = null;

		if (DEBUG) {
			Log.d(TAG, "保存到文件:(" + filename + ")len:" + data.length);
		}
		try {
			// Any earlier file with this name is removed first, and the removal is logged;
			// openFileOutput in MODE_PRIVATE then creates the file anew.
			boolean done = context.deleteFile(filename);
			if (done) {
				Log.e(TAG, "删除原始文件");
			}
			fout = context.openFileOutput(filename,
					Context.MODE_PRIVATE);
			if (fout != null) {
				fout.write(data);
				fout.flush();
				fout.close();

				if (DEBUG) {
					Log.d(TAG, "打开输出文件成功!");
				}
				ret = true;
			} else {
				Log.e(TAG, "打开输出文件失败!");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "输出到文件失败!");
			if (fout != null) {
				try {
					fout.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return ret;
	}

	public static byte[] readFile(String filename, Context context) {
		// The buffer is sized from available() and filled by one read call. A missing, empty or
		// unreadable file gives null.
		byte buffer[] = null;
		int size = 0;

		try {
			FileInputStream fin = context.openFileInput(filename);
			if (fin != null) {
				int curLen = fin.available();
				if (curLen > 0) {
					buffer = new byte[curLen];
					size = fin.read(buffer);
				}

				fin.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e(TAG, "open File Input failed!");
		} catch (IOException e) {
			e.printStackTrace();
		}

		// size stays 0 when no bytes were read or an exception occurred, and the buffer is
		// discarded in that case.
		if (size > 0) {
			Log.e(TAG, "文件打开成功!");
		} else {
			buffer = null;
		}

		return buffer;
	}
}
