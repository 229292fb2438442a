/*
 * A language entry with a name, a count and a tag. getTypeName swaps the three known language
 * names for localized strings, and SortMegaLanguage orders entries by name.
 */
package com.dh.mega;

import android.content.Context;

import com.dh.karaoke.R;

import java.util.Comparator;

public class MegaLanguage {
	private final static boolean DEBUG = false;

	public String name;
	public int count;
	public int idTag;

	public static class TranceTable {
		String text;
		int rid;

		public TranceTable(String _text, int _id) {
			this.text = _text;
			this.rid = _id;
		}
	}

	private final static TranceTable[] arrayConvert = {
			new TranceTable("CHINESE", R.string.language_chinese),
			new TranceTable("ENGLISH", R.string.language_english),
			new TranceTable("VIETNAM", R.string.language_vietnam), };

	public static class SortMegaLanguage implements Comparator {

		@Override
		public int compare(Object a1, Object a2) {
			// Sorts ascending by name, ignoring case; both arguments must be MegaLanguage.
			MegaLanguage b1 = (MegaLanguage) a1;
			MegaLanguage b2 = (MegaLanguage) a2;
			return b1.name.compareToIgnoreCase(b2.name); // 升序
		}

	}

	public void dump() {
	}

	public String getTypeName(Context context) {
		// 查找语言名称对应的资源
		for (int i = 0; i < arrayConvert.length; i++) {
			// Matching ignores case; a name not found in arrayConvert is returned unchanged.
			if (name.equalsIgnoreCase(arrayConvert[i].text)) {
				return context.getString(arrayConvert[i].rid);
			}
		}

		return name;
	}
}
