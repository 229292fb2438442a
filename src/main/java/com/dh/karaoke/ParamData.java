/*
 * Holds one named value and converts it to and from a short text form such as name=value. The
 * value is either a scalar (string, boolean, int, long, float or double) or a list of child
 * ParamData kept in arrayList. mType marks which single value field is live. The typed
 * constructors set mType directly, while the String constructor starts at TYPE_UNKNOW and lets
 * fromData choose the type from the text. Parsing and writing recurse through children: [..]
 * becomes TYPE_ARRAY and {..} becomes TYPE_STRUCT. toData writes the name and value, toValue only
 * the value, and toString a labelled debug form.
 */
package com.dh.karaoke;

import java.util.ArrayList;
import java.util.Collections;

public class ParamData {
	private static final boolean DEBUG = false;
	// 数据类型
	public final static byte TYPE_UNKNOW = -1;
	public final static byte TYPE_STRING = 0;
	public final static byte TYPE_BOOLEAN = 1;
	public final static byte TYPE_INTEGER = 2;
	public final static byte TYPE_LONG = 3;
	public final static byte TYPE_FLOAT = 4;
	public final static byte TYPE_DOUBLE = 5;
	public final static byte TYPE_ARRAY = 6;
	public final static byte TYPE_STRUCT = 7;
	public final static byte TYPE_MAX = 8;

	public final static String DEF_EQU_TEXT = "=";
	public final static String DEF_TRUE1_TEXT = "true";
	public final static String DEF_TRUE2_TEXT = "t";
	public final static String DEF_TRUE3_TEXT = "yes";
	public final static String DEF_TRUE4_TEXT = "Y";
	public final static String DEF_TRUE5_TEXT = "是";
	public final static String DEF_FALSE1_TEXT = "false";
	public final static String DEF_FALSE2_TEXT = "f";
	public final static String DEF_FALSE3_TEXT = "no";
	public final static String DEF_FALSE4_TEXT = "N";
	public final static String DEF_FALSE5_TEXT = "否";

	/**
	 * Entries alternate a true word and a false word, so an even index means true and an odd index
	 * means false; isBooleanText depends on this pairing.
	 */
	public final static String[] arrayBooleanText = { DEF_TRUE1_TEXT,
			DEF_FALSE1_TEXT, DEF_TRUE2_TEXT, DEF_FALSE2_TEXT, DEF_TRUE3_TEXT,
			DEF_FALSE3_TEXT, DEF_TRUE4_TEXT, DEF_FALSE4_TEXT, DEF_TRUE5_TEXT,
			DEF_FALSE5_TEXT, };

	private static final String TAG = "ParamData";
	// 名称
	private String mName;
	// 数据类型
	private byte mType;
	// 数据内容
	private String stringValue;
	/**
	 * Only the field that matches mType is set; the others stay null.
	 */
	private Boolean boolValue;
	private Integer intValue;
	private Long longValue;
	private Float floatValue;
	private Double doubleValue;
	// 也用于解析的结构
	private ArrayList<ParamData> arrayList;

	public ParamData(String _name, boolean _value) {
		mType = TYPE_BOOLEAN;
		mName = _name;
		boolValue = _value;
	}

	public ParamData(String _name, int _value) {
		mType = TYPE_INTEGER;
		mName = _name;
		intValue = _value;
	}

	public ParamData(String _name, String _value) {
		mType = TYPE_STRING;
		mName = _name;
		stringValue = _value;
	}

	public ParamData(String _name, float _value) {
		mType = TYPE_FLOAT;
		mName = _name;
		floatValue = _value;
	}

	public ParamData(String _name, long _value) {
		mType = TYPE_LONG;
		mName = _name;
		longValue = _value;
	}

	public ParamData(String _name, double _value) {
		mType = TYPE_DOUBLE;
		mName = _name;
		doubleValue = _value;
	}

	/**
	 * An array argument makes TYPE_ARRAY; the new list holds the caller's element objects
	 * themselves, not copies.
	 */
	public ParamData(String _name, ParamData[] _array) {
		mType = TYPE_ARRAY;
		mName = _name;
		arrayList = new ArrayList<ParamData>();
		Collections.addAll(arrayList, _array);
	}

	/**
	 * An ArrayList argument makes TYPE_STRUCT, not TYPE_ARRAY; the list is copied but its elements
	 * are shared with the caller.
	 */
	public ParamData(String _name, ArrayList<ParamData> _array) {
		mType = TYPE_STRUCT;
		mName = _name;
		arrayList = new ArrayList<ParamData>();
		arrayList.addAll(_array);
	}

	/**
	 * Name and type start empty and unknown, so text without '=' or without a recognised value
	 * form keeps them.
	 */
	public ParamData(String _text) {
		mName = "";
		mType = TYPE_UNKNOW;
		fromData(_text);
	}

	/**
	 * Children are printed with toValue, so struct member names do not appear inside the braces.
	 */
	public String toString() {
		String info = "{";
		info += "name='" + mName + "'";
		switch (mType) {
		case TYPE_UNKNOW:
			info += ",(null)";
			break;
		case TYPE_BOOLEAN:
			info += ",bool val=" + (boolValue ? "true" : "false");
			break;
		case TYPE_INTEGER:
			info += ",int val=" + intValue;
			break;
		case TYPE_STRING:
			info += ",string val=\"" + stringValue + "\"";
			break;
		case TYPE_FLOAT:
			info += ",float val=" + floatValue;
			break;
		case TYPE_LONG:
			info += ",long val=" + longValue;
			break;
		case TYPE_DOUBLE:
			info += ",double val=" + doubleValue;
			break;
		case TYPE_ARRAY:
			info += ",array val=[";
			for (int i = 0; i < arrayList.size(); i++) {
				ParamData data = arrayList.get(i);
				info += data.toValue();
				if (i < arrayList.size() - 1) {
					info += ",";
				}
			}
			info += "]";
			break;
		case TYPE_STRUCT:
			info += ",object val={";
			for (int i = 0; i < arrayList.size(); i++) {
				ParamData data = arrayList.get(i);
				info += data.toValue();
				if (i < arrayList.size() - 1) {
					info += ",";
				}
			}
			info += "}";
			break;
		}
		info += "}";
		return info;
	}

	public String getName() {
		return mName;
	}

	public int getType() {
		return mType;
	}

	/**
	 * Drops the child list at collection time. A list handed out by getListValue or getValue keeps
	 * its elements.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();

		if (arrayList != null) {
			arrayList = null;
		}
	}

	/*
	 * 功能： 判断是否为布尔值文本 返回：0=无,1=true,2=false
	 */
	public static int isBooleanText(String _text) {
		// Returns 1 for a true word, 2 for a false word and 0 for no match, ignoring case, so "y"
		// or "TRUE" also match. Example: "NO" matches index 5, giving 5 % 2 + 1 = 2. A null
		// argument matches nothing and gives 0.
		int ret = 0;

		// 判断是否为 true/false
		for (int i = 0; i < arrayBooleanText.length; i++) {
			if (arrayBooleanText[i].equalsIgnoreCase(_text)) {
				ret = (i % 2) + 1;
				break;
			}
		}

		return ret;
	}

	/*
	 * 功能：返回值
	 */
	public String toValue() {
		// The suffixes f, l and d mark float, long and double so that fromData reads the same type
		// back. Ints get no suffix because plain digits parse as TYPE_INTEGER. Example: a float
		// 1.5 gives "1.5f". Struct children are written here without their names.
		String info = "";

		switch (mType) {
		case TYPE_BOOLEAN:
			info += (boolValue ? DEF_TRUE1_TEXT : DEF_FALSE1_TEXT);
			break;
		case TYPE_INTEGER:
			info += intValue;
			break;
		case TYPE_FLOAT:
			info += floatValue + "f";
			break;
		case TYPE_LONG:
			info += longValue + "l";
			break;
		case TYPE_DOUBLE:
			info += doubleValue + "d";
			break;
		case TYPE_ARRAY:
			info += "[";
			for (int i = 0; i < arrayList.size(); i++) {
				ParamData data = arrayList.get(i);
				info += data.toValue();
				if (i < arrayList.size() - 1) {
					info += ",";
				}
			}
			info += "]";
			break;
		case TYPE_STRUCT:
			info += "{";
			for (int i = 0; i < arrayList.size(); i++) {
				ParamData data = arrayList.get(i);
				info += data.toValue();
				if (i < arrayList.size() - 1) {
					info += ",";
				}
			}
			info += "}";
			break;
		case TYPE_STRING:
			info += "\"" + stringValue + "\"";
			break;
		case TYPE_UNKNOW:
			info += "(null)";
			break;
		}

		return info;
	}

	/*
	 * 功能：输出数据文本
	 */
	public String toData() {
		String info = "";

		// The name and '=' are written only for a non-empty name, so an unnamed value serialises
		// as the value alone.
		if (mName != null && !mName.isEmpty()) {
			info += mName + "=";
		}
		switch (mType) {
		case TYPE_BOOLEAN:
			info += (boolValue ? DEF_TRUE1_TEXT : DEF_FALSE1_TEXT);
			break;
		case TYPE_INTEGER:
			info += intValue;
			break;
		case TYPE_FLOAT:
			info += floatValue + "f";
			break;
		case TYPE_LONG:
			info += longValue + "l";
			break;
		case TYPE_DOUBLE:
			info += doubleValue + "d";
			break;
		case TYPE_ARRAY:
			info += "[";
			for (int i = 0; i < arrayList.size(); i++) {
				ParamData data = arrayList.get(i);
				// Array elements go through toValue and lose their names, while struct members
				// below use toData and keep theirs. Example: a struct "cfg" holding int a=1 and
				// string b="x" gives cfg={a=1,b="x"}.
				info += data.toValue();
				if (i < arrayList.size() - 1) {
					info += ",";
				}
			}
			info += "]";
			break;
		case TYPE_STRUCT:
			info += "{";
			for (int i = 0; i < arrayList.size(); i++) {
				ParamData data = arrayList.get(i);
				info += data.toData();
				if (i < arrayList.size() - 1) {
					info += ",";
				}
			}
			info += "}";
			break;
		case TYPE_STRING:
			info += "\"" + stringValue + "\"";
			break;
		case TYPE_UNKNOW:
			info += "(null)";
			break;
		}

		return info;
	}

	/*
	 * 功能： 返回： true=成功,false=失败
	 */
	public boolean fromData(String _text) {
		// 预处理
		int pos = _text.indexOf(DEF_EQU_TEXT);
		// Splits at the first '='. A '=' at position 0 is not taken as a separator, so the name is
		// left unchanged. Example: "vol=5" gives the name "vol" and the value text "5".
		if (pos > 0) {
			mName = _text.substring(0, pos);
			_text = _text.substring(pos + 1);
		}
		if (_text.startsWith("[")) {
			mType = TYPE_ARRAY;
			arrayList = new ArrayList<ParamData>();
			// Drops the first and last characters, taking the closing bracket to be the last one.
			// The inner text is then cut at every comma, and each piece is parsed as a child.
			_text = _text.substring(1, _text.length() - 1);
			if (_text.contains(",")) {
				String arrayText[] = _text.split(",");
				for (String text : arrayText) {
					arrayList.add(new ParamData(text));
				}
			} else {
				arrayList.add(new ParamData(_text));
			}
		} else if (_text.startsWith("{")) {
			mType = TYPE_STRUCT;
			arrayList = new ArrayList<ParamData>();
			_text = _text.substring(1, _text.length() - 1);
			if (_text.contains(",")) {
				String arrayText[] = _text.split(",");
				for (String text : arrayText) {
					arrayList.add(new ParamData(text));
				}
			} else {
				arrayList.add(new ParamData(_text));
			}
		} else if (_text.startsWith("\"")) {
			mType = TYPE_STRING;
			// A lone quote character leaves no room for a closing quote and yields an empty
			// string.
			if (_text.length() > 1) {
				stringValue = _text.substring(1, _text.length() - 1);
			} else {
				stringValue = "";
			}
		} else if (_text.matches("[0-9.]+[fF]")
				&& (_text.endsWith("f") || _text.endsWith("F"))) {
			// Only digits and dots may come before the suffix, so a leading minus sign fits none
			// of the numeric branches. Float.parseFloat and Double.parseDouble accept a trailing f
			// or d themselves, while the long and int branches below must cut the suffix off
			// first.
			mType = TYPE_FLOAT;
			floatValue = Float.parseFloat(_text);
		} else if (_text.matches("[0-9.]+[dD]")
				&& (_text.endsWith("d") || _text.endsWith("D"))) {
			mType = TYPE_DOUBLE;
			doubleValue = Double.parseDouble(_text);
		} else if (_text.matches("[0-9]+[lL]")
				&& (_text.endsWith("l") || _text.endsWith("L"))) {
			mType = TYPE_LONG;
			longValue = Long.parseLong(_text.substring(0, _text.length() - 1));
		} else if (_text.matches("[0-9]+[iI]")
				&& (_text.endsWith("i") || _text.endsWith("I"))) {
			mType = TYPE_INTEGER;
			intValue = Integer
					.parseInt(_text.substring(0, _text.length() - 1));
		} else if (isBooleanText(_text) > 0) {
			// This check comes before the bare-word branch; otherwise words such as "yes" or "N"
			// would be stored as strings. A mode of 1 means true and 2 means false.
			mType = TYPE_BOOLEAN;
			int mode = isBooleanText(_text);
			boolValue = (mode <= 1);
		} else if (_text.matches("[_a-zA-Z]+")) {
			mType = TYPE_STRING;
			stringValue = _text;
		} else if (_text.matches("[0-9]+")) {
			// Digits with no suffix are read as an int. A value past the int range, such as
			// "3000000000", makes parseInt throw; the text is then kept as a string and false is
			// returned.
			try {
				mType = TYPE_INTEGER;
				intValue = Integer.parseInt(_text);
			} catch (Exception e) {
				e.printStackTrace();
				mType = TYPE_STRING;
				stringValue = _text;
				return false;
			}
		}

		// Text that matches no branch, for example "-5" or "a b", leaves the type as it was and
		// still returns true. From the String constructor that type is TYPE_UNKNOW.
		return true;
	}

	// 函数
	public String getStringValue() {
		return stringValue;
	}

	public boolean getBoolValue() {
		// Unboxes boolValue, so this needs a boolean value; the long and float getters below need
		// their own types in the same way.
		return boolValue;
	}

	public int getIntValue() {
		// Returns 0 when no int is held, unlike the other primitive getters.
		return (intValue != null) ? intValue : 0;
	}

	public long getLongValue() {
		return longValue;
	}

	public float getFloatValue() {
		return floatValue;
	}

	public Double getDoubleValue() {
		// Returns the boxed field, so the result is null when this is not a double.
		return doubleValue;
	}

	public ArrayList<ParamData> getListValue() {
		// Returns the internal list itself, so changes to it change this object; it is null for
		// scalar types.
		return arrayList;
	}

	public Object getValue() {
		Object value = null;

		// Returns the boxed field for mType, or the internal list for arrays and structs;
		// TYPE_UNKNOW gives null.
		switch (mType) {
		case TYPE_BOOLEAN:
			value = boolValue;
			break;
		case TYPE_INTEGER:
			value = intValue;
			break;
		case TYPE_FLOAT:
			value = floatValue;
			break;
		case TYPE_LONG:
			value = longValue;
			break;
		case TYPE_DOUBLE:
			value = doubleValue;
			break;
		case TYPE_ARRAY:
			value = arrayList;
			break;
		case TYPE_STRUCT:
			value = arrayList;
			break;
		case TYPE_STRING:
			value = stringValue;
			break;
		case TYPE_UNKNOW:
			break;
		}

		return value;
	}

	public void Dump() {
	}
}
