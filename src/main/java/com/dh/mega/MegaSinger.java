/*
 * Singer record with a name, counts, sex, style, two name forms and a byte array. SortMegaSinger
 * orders singers by name, ascending and ignoring case.
 */
package com.dh.mega;

import java.util.Comparator;

public class MegaSinger {
	private final static boolean DEBUG = false;
	private final static boolean DEBUG_SINGERS = false;
	private final static boolean DEBUG_SINGERNAME = false;

	public int idTag;
	public String name;
	public int count; // 歌手演唱数量
	public int number; // 该歌手总数量
	public int sex;
	public int style;
	public String firstName;
	public String shortName;
	public byte data[]; // 临时数据

	public static class SortMegaSinger implements Comparator {

		@Override
		public int compare(Object a1, Object a2) {
			// Both arguments must be MegaSinger objects with non-null names.
			MegaSinger b1 = (MegaSinger) a1;
			MegaSinger b2 = (MegaSinger) a2;
			return b1.name.compareToIgnoreCase(b2.name); // 升序
		}

	}

	public void dump() {
	}
}
