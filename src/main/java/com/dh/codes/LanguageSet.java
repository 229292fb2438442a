/*
 * Lists languages, each with a display name, the charset name used for its text, an index and a
 * resId that is 0 for every entry. index runs from 0x00 to 0x15 in declaration order, so it equals
 * ordinal() and the matching LAN_ constant, e.g. SCHINESE has index 2 and LAN_SCHINESE is 2.
 */
package com.dh.codes;

public enum LanguageSet{
    UNKNOW          ("UNKNOW",      "GBK",          0x00, 0),
	OTHER           ("OTHER",       "GBK",          0x01, 0),
    SCHINESE        ("S-CHINESE",   "GBK",          0x02, 0),
    TCHINESE        ("T-CHINESE",   "BIG5",         0x03, 0),
    /**
     * Japanese uses SHIFT-JIS here, while CodepageSet.checkCodeByName returns EUC-JP for text
     * starting with kana.
     */
    JAPANESE        ("JAPANESE",    "SHIFT-JIS",    0x04, 0),
    KOREAN          ("KOREAN",      "EUC-KR",       0x05, 0),
    VIETNAM         ("VIETNAM",     "VNI-WIN",      0x06, 0),
    THAI            ("THAI",        "CP-874",       0x07, 0),
    /**
     * The display name is "LAOS" and MYANMAR's is mixed case, so the name field does not always
     * match the constant.
     */
    LAO             ("LAOS",        "UTF-8",        0x08, 0),
    MYANMAR         ("Myanmar",     "UTF-8",        0x09, 0),
    CAMBODIAN       ("CAMBODIAN",   "UTF-8",        0x0a, 0),
    INDONESIA       ("INDONESIA",   "UTF-8",        0x0b, 0),
    MALAYA          ("MALAYA",      "UTF-8",        0x0c, 0),
    HINDI           ("HINDI",       "UTF-8",        0x0d, 0),
    TURKEY          ("TURKEY",      "ISO-8859-9",   0x0e, 0),
    GREECE          ("GREECE",      "ISO-8859-7",   0x0f, 0),
    ARABIC          ("ARABIC",      "ISO-8859-6",   0x10, 0),
    CYRILL          ("CYRILL",      "windows-1251", 0x11, 0),
    WEST_EROUP      ("WEST EROUP",  "ISO-8859-1",   0x12, 0),
    EAST_EROUP      ("EAST EROUP",  "ISO-8859-2",   0x13, 0),
    NORTH_EROUP     ("NORTH EROUP", "ISO-8859-4",   0x14, 0),
    SOUTH_EROUP     ("SOUTH EROUP", "ISO-8859-3",   0x15, 0);

    /**
     * The same index values as int constants, usable where a compile-time int is needed, such as a
     * switch case; adding a language means keeping both in step.
     */
    public static final int LAN_UNKNOW         = 0x00;
    public static final int LAN_OTHER          = 0x01;
    public static final int LAN_SCHINESE       = 0x02;
    public static final int LAN_TCHINESE       = 0x03;
    public static final int LAN_JAPANESE       = 0x04;
    public static final int LAN_KOREAN         = 0x05;
    public static final int LAN_VIETNAM        = 0x06;
    public static final int LAN_THAI           = 0x07;
    public static final int LAN_LAO            = 0x08;
    public static final int LAN_MYANMAR        = 0x09;
    public static final int LAN_CAMBODIAN      = 0x0a;
    public static final int LAN_INDONESIA      = 0x0b;
    public static final int LAN_MALAYA         = 0x0c;
    public static final int LAN_HINDI          = 0x0d;
    public static final int LAN_TURKEY         = 0x0e;
    public static final int LAN_GREECE         = 0x0f;
    public static final int LAN_ARABIC         = 0x10;
    public static final int LAN_CYRILL         = 0x11;
    public static final int LAN_WEST_EROUP     = 0x12;
    public static final int LAN_EAST_EROUP     = 0x13;
    public static final int LAN_NORTH_EROUP    = 0x14;
    public static final int LAN_SOUTH_EROUP    = 0x15;

    public String name;      //name.
    public String charset;   //codepage.
    public int index;
    public int resId;

    LanguageSet(String name, String charset, int index, int resId){
        this.name = name;
        this.charset = charset;
        this.index = index;
        this.resId = resId;
    }

}
