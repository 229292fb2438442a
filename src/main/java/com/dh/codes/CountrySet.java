/*
 * Lists the countries the app knows, each tied to a LanguageSet that brings its charset, to a
 * string resource for its display name, and to a resId that is 0 for every entry. Several
 * countries share one language, so TAIWAN, HONGKONG and MACAU all end up with TCHINESE and its
 * BIG5 charset.
 */
package com.dh.codes;

import com.dh.karaoke.R;

public enum CountrySet{
	/**
	 * UNKNOW and OTHER map to languages whose charset is GBK, the same as S-CHINESE.
	 */
	UNKNOW      ("UNKNOW",          LanguageSet.UNKNOW,      R.string.country_unknow,0),
	OTHER       ("OTHER",           LanguageSet.OTHER,       R.string.country_other,0),
	CHINA       ("CHINA",           LanguageSet.SCHINESE,    R.string.country_china,0),
	TAIWAN      ("TAIWAN",          LanguageSet.TCHINESE,    R.string.country_taiwan,0),
	HONGKONG    ("HONGKONG",        LanguageSet.TCHINESE,    R.string.country_hongkong,0),
	MACAU       ("MACAU",           LanguageSet.TCHINESE,    R.string.country_macau,0),
	JAPAN       ("JAPAN",           LanguageSet.JAPANESE,    R.string.country_japan,0),
	KOREA       ("KOREA",           LanguageSet.KOREAN,      R.string.country_korean,0),
	VIETNAM     ("VIETNAM",         LanguageSet.VIETNAM,     R.string.country_vietnam,0),
	THAI        ("THAI",            LanguageSet.THAI,        R.string.country_thai,0),
	LAO         ("LAO",             LanguageSet.LAO,         R.string.country_lao,0),
	CAMBODIAN   ("CAMBODIAN",       LanguageSet.CAMBODIAN,   R.string.country_cambodian,0),
	MYANMAR     ("MYANMAR",         LanguageSet.MYANMAR,     R.string.country_myanmar,0),
	INDONESIA   ("INDONESIA",       LanguageSet.INDONESIA,   R.string.country_indonesia,0),
	MALAYA      ("MALAYA",          LanguageSet.MALAYA,      R.string.country_malaya,0),
	/**
	 * PHILIPHINE uses WEST_EROUP and therefore ISO-8859-1, like ENGLAND and USA.
	 */
	PHILIPHINE  ("PHILIPHINE",      LanguageSet.WEST_EROUP,  R.string.country_philipine,0),
	INDIA       ("INDIA",           LanguageSet.HINDI,       R.string.country_india,0),
	TURKEY      ("TURKEY",          LanguageSet.TURKEY,      R.string.country_turkey,0),
	DUBAI       ("DUBAI",           LanguageSet.ARABIC,      R.string.country_dubai,0),
	IRAQ        ("IRAQ",            LanguageSet.ARABIC,      R.string.country_iraq,0),
	SAUDI       ("SAUDI",           LanguageSet.ARABIC,      R.string.country_saudi,0),
	/**
	 * IRAN shares ARABIC and its ISO-8859-6 charset with the three entries above it.
	 */
	IRAN        ("IRAN",            LanguageSet.ARABIC,      R.string.country_iran,0),
	RUSSIAN     ("RUSSIAN",         LanguageSet.CYRILL,      R.string.country_russian,0),
	UKRAINE     ("UKRAINE",         LanguageSet.CYRILL,      R.string.country_ukraine,0),
	ENGLAND     ("ENGLAND",         LanguageSet.WEST_EROUP,  R.string.country_english,0),
	GERMANY     ("GERMANY",         LanguageSet.WEST_EROUP,  R.string.country_germany,0),
	SPANISH     ("SPANISH",         LanguageSet.WEST_EROUP,  R.string.country_spanish,0),
	FRANCE      ("FRANCE",          LanguageSet.WEST_EROUP,  R.string.country_france,0),
	ITALY       ("ITALY",           LanguageSet.WEST_EROUP,  R.string.country_italy,0),
	GREECE      ("GREECE",          LanguageSet.GREECE,      R.string.country_greece,0),
	USA         ("USA",             LanguageSet.WEST_EROUP,  R.string.country_usa,0),
	CANADA      ("CANADA",          LanguageSet.WEST_EROUP,  R.string.country_canada,0),
	/**
	 * The name string is "MAXICO": the public field name gives "MAXICO" while the enum's own
	 * name() and valueOf use "MEXICO".
	 */
	MEXICO      ("MAXICO",          LanguageSet.WEST_EROUP,  R.string.country_maxico,0),
	BARZIL      ("BARZIL",          LanguageSet.WEST_EROUP,  R.string.country_barzil,0),
	AUSTRALIA   ("AUSTRALIA",       LanguageSet.WEST_EROUP,  R.string.country_australia,0);

    /**
     * This field is separate from Enum.name(), which returns the constant's identifier; the two
     * differ only for MEXICO.
     */
    public String name;
    public LanguageSet code;
    public int nameId;
    public int resId;

    private CountrySet(String name, LanguageSet code, int nameId, int resId){
        this.name = name;
        this.code = code;
        this.nameId = nameId;
        this.resId = resId;
    }
}
