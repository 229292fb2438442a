/*
 * Global constants for the player: media-type codes, the labels of search options, cache and data
 * file names, and an output buffer size. Two lookups turn a media-type code into a display name
 * and an ARGB colour.
 */
package com.dh.mega;

public class MegaGlobal {
	// 调试
	public final static boolean DEBUG = false;

	// 基本选项
	// 文件类型
	public final static int TYPE_UNKNOW = 0;
	public final static int TYPE_MID = 1;
	public final static int TYPE_MP3 = 2;

	public final static int TYPE_MTV = 3;
	public final static int TYPE_CDG = 4;
	public final static int TYPE_LRC = 5;
	/**
	 * One past the last type code, so the valid codes run from 0 to 5.
	 */
	public final static int TYPE_MAX = 6;

	// 搜索选项
	public final static String SEARCH_SONGNAME = "歌曲名称";
	public final static String SEARCH_SONGCODE = "歌曲编号";
	public final static String SEARCH_SONGWORD = "歌曲字数";
	public final static String SEARCH_SONGWORD_N = "歌曲字数=";
	public final static String SEARCH_SONGTYPE = "歌曲类别";
	public final static String SEARCH_SINGERNAME = "歌手名称";
	public final static String SEARCH_SINGERWORD = "歌手字数";
	public final static String SEARCH_SINGERTYPE = "歌手类别";

	public final static String SEARCH_SONGLANGUAGE = "歌曲语言";
	public final static String SEARCH_SONGLETTER = "歌曲字母";
	public final static String SEARCH_TYPENAME = "分类";
	public final static String SEARCH_SONGALL = "全部歌曲";
	public final static String SEARCH_SINGERALL = "全部歌手";
	public final static String SEARCH_SONGSELECT = "已点歌曲";
	public final static String SEARCH_SONGFAVRITE = "喜爱歌曲";

	// 文件保护
	public final static String DEF_MID_CACHE = "ok.mid";
	public final static String DEF_MP3_CACHE = "ok.mp3";
	public final static String DEF_CDG_CACHE = "ok.cdg";
	public final static String DEF_MTV_CACHE = "ok.avi";
	public final static String DEF_LRC_CACHE = "ok.lrc";

	// 配置文件相关信息
	public final static String DEF_FILE_IDX = "megidx";
	/**
	 * These names match the default file names held in MegaBase.
	 */
	public final static String DEF_FILE_MID = "megmid";
	public final static String DEF_FILE_MP3 = "megvol";

	/**
	 * 80 * 64 * 64 = 327680.
	 */
	public final static int D_OUTPUT_BUFFER_SIZE = 80 * 64 * 64;
	// 常量
	public final static String STRING_LINE = "==================================================================\n";

	public static String getTypeName(int mode) {
		// Any code outside the listed types, TYPE_UNKNOW included, gives "UNKNOW".
		String name = "";
		switch (mode) {
		case TYPE_MID:
			name = "MIDI";
			break;
		case TYPE_MP3:
			name = "MP3";
			break;
		case TYPE_CDG:
			name = "MP3+G";
			break;
		case TYPE_MTV:
			name = "MTV";
			break;
		case TYPE_LRC:
			name = "LRC";
			break;
		default:
			name = "UNKNOW";
			break;
		}
		return name;
	}

	public static int getTypeColor(int mode) {
		// Colours are ARGB with full alpha. Codes not listed keep the opaque black start value,
		// the same colour as TYPE_UNKNOW.
		int color = 0xFF000000;
		switch (mode) {
		case TYPE_MID:
			color = 0xFF770000;
			break;
		case TYPE_MP3:
			color = 0xFF007700; // 绿色
			break;
		case TYPE_MTV:
			color = 0xFF000077; // 蓝色
			break;
		case TYPE_CDG:
			color = 0xFF777700;
			break;
		case TYPE_LRC:
			color = 0xFF007777;
			break;
		case TYPE_UNKNOW:
			color = 0xFF000000;
			break;
		}
		return color;
	}
}
