/*
 * Plain holder of a name, two counts and a tag, with no logic.
 */
package com.dh.mega;

public class MegaSingerWord {
	private final static boolean DEBUG = false;
	private final static boolean DEBUG_SINGERWORD = false;

	public String name;
	public int count; // 歌手演唱数量
	public int number;
	public int idTag;

	public void dump() {
	}
}
