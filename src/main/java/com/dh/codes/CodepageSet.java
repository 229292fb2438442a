/*
 * Picks a charset name for a piece of text, such as a song name, from the Unicode block its
 * characters fall in. The constants are charset name strings, not numbers, and only some of them
 * are returned by the checks. checkCodeByName looks only at the first character, while
 * checkCodeByChar also scans every character through checkStringPattern and checkCharPattern. Both
 * test the blocks in the same fixed order, CJK ideographs, kana, Hangul, Thai, Cyrillic, Greek,
 * Arabic, Hebrew, then an ASCII letter or digit, and fall back to UTF-8, so the first block that
 * matches decides.
 */
package com.dh.codes;

import java.util.regex.Pattern;

public class CodepageSet {
    private final static boolean DEBUG = false;
    private final static String TAG = "CodePageSet";

    // codepage number for languages.
    public final static String CODEPAGE_VISCII = "VISCII";
    public final static String CODEPAGE_TCVN3 = "TCVN3";
    public final static String CODEPAGE_VNIWIN = "VNI-WIN";
    public final static String CODEPAGE_EUC_TW = "EUC-TW";
    public final static String CODEPAGE_EUC_CN = "EUC-CN";
    public final static String CODEPAGE_WESTEROUP = "windows-1252";
    public final static String CODEPAGE_HEBROW = "windows-1255";
    public final static String CODEPAGE_TURKISH = "windows-1254";
    public final static String CODEPAGE_MIDEROUP = "windows-1250";
    public final static String CODEPAGE_EUC_JP = "EUC-JP";
    public final static String CODEPAGE_EUC_KR = "EUC-KR";
    public final static String CODEPAGE_CYRILL = "windows-1251";
    public final static String CODEPAGE_ARABIC = "windows-1256";
    public final static String CODEPAGE_GREECE = "windows-1253";
    public final static String CODEPAGE_BALTIC = "windows-1257";

    public final static String CODEPAGE_GB2312 = "GB2312";
    /**
     * The default and GBK hold the same string, so either constant gives the same charset.
     */
    public final static String CODEPAGE_DEFAULT = "GBK";
    public final static String CODEPAGE_GBK = "GBK";
    public final static String CODEPAGE_BIG5 = "BIG5";
    public final static String CODEPAGE_SHIFT_JIS = "SHIFT-JIS";
    public final static String CODEPAGE_UTF8 = "UTF-8";
    public final static String CODEPAGE_UTF16 = "UTF-16";
    public final static String CODEPAGE_UTF16BE = "UTF-16BE";
    public final static String CODEPAGE_UTF16LE = "UTF-16LE";
    public final static String CODEPAGE_UTF32 = "UTF-32";
    public final static String CODEPAGE_CP437 = "CP-437";
    public final static String CODEPAGE_CP720 = "CP-720";
    public final static String CODEPAGE_CP708 = "CP-708";
    public final static String CODEPAGE_CP855 = "CP-855";
    public final static String CODEPAGE_CP923 = "CP-923";
    public final static String CODEPAGE_CP936 = "CP-936";
    public final static String CODEPAGE_CP949 = "CP-949";
    public final static String CODEPAGE_CP857 = "CP-857";
    public final static String CODEPAGE_CP860 = "CP-860";
    public final static String CODEPAGE_CP861 = "CP-861";
    public final static String CODEPAGE_CP862 = "CP-862";
    public final static String CODEPAGE_CP865 = "CP-865";
    public final static String CODEPAGE_CP869 = "CP-869";
    public final static String CODEPAGE_CP950 = "CP-950";
    public final static String CODEPAGE_CP874 = "CP-874";
    public final static String CODEPAGE_CP1258 = "windows-1258";
    public final static String CODEPAGE_CP866 = "CP-866";
    public final static String CODEPAGE_8859_1 = "ISO-8859-1"; // latin1, ascii
    public final static String CODEPAGE_8859_2 = "ISO-8859-2"; // latin2
    public final static String CODEPAGE_8859_3 = "ISO-8859-3"; // latin3
    public final static String CODEPAGE_8859_4 = "ISO-8859-4"; // latin4
    public final static String CODEPAGE_8859_5 = "ISO-8859-5"; // cyrillic
    public final static String CODEPAGE_8859_6 = "ISO-8859-6"; // arabic
    public final static String CODEPAGE_8859_7 = "ISO-8859-7"; // greek
    public final static String CODEPAGE_8859_8 = "ISO-8859-8"; // hebrew
    public final static String CODEPAGE_8859_9 = "ISO-8859-9"; // latin5

    public final static String CODEPAGE_GB18030 = "GB18030";

    // Picks a codepage from the script of the first character of the name.
    public static String checkCodeByName(String SongName) {
        // Each pattern is anchored with ^, so find() tests only the character at index 0.
        // "汉字Chinese" gives GBK, "en 汉字Chinese" gives ISO-8859-1, and an empty name matches
        // nothing and gives UTF-8; a null name throws NullPointerException from matcher.
        String mCodePage;

        // Patterns are compiled anew on every call.
        Pattern mC = Pattern.compile("^[\u4e00-\u9fbf]");
        if (mC.matcher(SongName).find()) {
            mCodePage = CodepageSet.CODEPAGE_DEFAULT;
            return mCodePage;
        }
        Pattern mJ = Pattern.compile("^[\u3040-\u30ff]");
        if (mJ.matcher(SongName).find()) {
            mCodePage = CodepageSet.CODEPAGE_EUC_JP;
            return mCodePage;
        }
        // Hangul Jamo and Hangul syllables are two ranges inside one character class.
        Pattern mK = Pattern.compile("^[\u1100-\u11ff\uac00-\ud7af]");
        if (mK.matcher(SongName).find()) {
            mCodePage = CodepageSet.CODEPAGE_EUC_KR;
            return mCodePage;
        }
        Pattern mT = Pattern.compile("^[\u0e00-\u0e7f]");
        if (mT.matcher(SongName).find()) {
            mCodePage = CodepageSet.CODEPAGE_CP874;
            return mCodePage;
        }
        Pattern mG = Pattern.compile("^[\u0400-\u04ff]");
        if (mG.matcher(SongName).find()) {
            mCodePage = CodepageSet.CODEPAGE_CYRILL;
            return mCodePage;
        }
        Pattern mD = Pattern.compile("^[\u0370-\u03ff]");
        if (mD.matcher(SongName).find()) {
            mCodePage = CodepageSet.CODEPAGE_8859_7;
            return mCodePage;
        }
        Pattern mF = Pattern.compile("^[\u0600-\u06ff]");
        if (mF.matcher(SongName).find()) {
            mCodePage = CodepageSet.CODEPAGE_8859_6;
            return mCodePage;
        }
        Pattern mE = Pattern.compile("^[\u0590-\u05ff]");
        if (mE.matcher(SongName).find()) {
            mCodePage = CodepageSet.CODEPAGE_8859_8;
            return mCodePage;
        }
        // Only ASCII letters and digits count here; a name starting with a space or punctuation,
        // such as " abc", falls through to UTF-8.
        Pattern mV = Pattern.compile("^[a-zA-Z0-9]");
        if (mV.matcher(SongName).find()) {
            mCodePage = CodepageSet.CODEPAGE_8859_1;
            return mCodePage;
        }
        mCodePage = CodepageSet.CODEPAGE_UTF8;
        return mCodePage;
    }

    /**
     * Both bounds are inclusive: with start 0x4e00 and stop 0x9fbf, c = 0x9fbf is in range and
     * 0x9fc0 is not.
     */
    public static boolean checkCharPattern(int c, int start, int stop) {
        return ((c >= start) && (c <= stop));
    }

    public static boolean checkStringPattern(String string, int start, int stop) {
        // Returns true at the first character in range and stops scanning there; an empty string
        // gives false.
        boolean find = false;
        for (int n = 0; n < string.length(); n++) {
            int wch = string.charAt(n);
            // charAt already yields 0 to 0xFFFF, so the mask leaves the value as it is; a
            // character outside the Basic Multilingual Plane arrives as two surrogate units, each
            // tested on its own.
            wch &= 0x0000FFFF;
            if (checkCharPattern(wch, start, stop)) {
                find = true;
                break;
            }
        }
        return find;
    }

    // Picks a codepage from the first character, or from any character of the name.
    public static String checkCodeByChar(String SongName) {
        // Because the scan covers the whole name, a block anywhere in it decides by test order:
        // "en 汉字Chinese" gives GBK here, where checkCodeByName gives ISO-8859-1, and a name mixing
        // Cyrillic and ideographs gives GBK, since ideographs are tested first.
        String mCodePage;

        Pattern mC = Pattern.compile("^[\u4e00-\u9fbf]");
        if (mC.matcher(SongName).find() || checkStringPattern(SongName, 0x4e00, 0x9fbf)) {
            mCodePage = CodepageSet.CODEPAGE_DEFAULT;
            return mCodePage;
        }

        Pattern mJ = Pattern.compile("^[\u3040-\u30ff]");
        if (mJ.matcher(SongName).find() || checkStringPattern(SongName, 0x3040, 0x30ff)) {
            mCodePage = CodepageSet.CODEPAGE_EUC_JP;
            return mCodePage;
        }

        // Unlike checkCodeByName, the anchored pattern here covers only Jamo; Hangul syllables are
        // found by the second scan alone.
        Pattern mK = Pattern.compile("^[\u1100-\u11ff]");
        if (mK.matcher(SongName).find() || checkStringPattern(SongName, 0x1100, 0x11ff)
                || checkStringPattern(SongName, 0xac00, 0xd7af)) {
            mCodePage = CodepageSet.CODEPAGE_EUC_KR;
            return mCodePage;
        }

        Pattern mT = Pattern.compile("^[\u0e00-\u0e7f]");
        if (mT.matcher(SongName).find() || checkStringPattern(SongName, 0x0e00, 0x0e7f)) {
            mCodePage = CodepageSet.CODEPAGE_CP874;
            return mCodePage;
        }
        Pattern mG = Pattern.compile("^[\u0400-\u04ff]");
        if (mG.matcher(SongName).find() || checkStringPattern(SongName, 0x0400, 0x04ff)) {
            mCodePage = CodepageSet.CODEPAGE_CYRILL;
            return mCodePage;
        }

        Pattern mD = Pattern.compile("^[\u0370-\u03ff]");
        if (mD.matcher(SongName).find() || checkStringPattern(SongName, 0x0370, 0x03ff)) {
            mCodePage = CodepageSet.CODEPAGE_8859_7;
            return mCodePage;
        }

        Pattern mF = Pattern.compile("^[\u0600-\u06ff]");
        if (mF.matcher(SongName).find() || checkStringPattern(SongName, 0x0600, 0x06ff)) {
            mCodePage = CodepageSet.CODEPAGE_8859_6;
            return mCodePage;
        }

        Pattern mE = Pattern.compile("^[\u0590-\u05ff]");
        if (mE.matcher(SongName).find() || checkStringPattern(SongName, 0x0590, 0x05ff)) {
            mCodePage = CodepageSet.CODEPAGE_8859_8;
            return mCodePage;
        }

        // This last test has no scan, so a name whose first character is not an ASCII letter or
        // digit, such as "-abc", still gets UTF-8.
        Pattern mV = Pattern.compile("^[a-zA-Z0-9]");
        if (mV.matcher(SongName).find()) {
            mCodePage = CodepageSet.CODEPAGE_8859_1;
            return mCodePage;
        }

        mCodePage = CodepageSet.CODEPAGE_UTF8;
        return mCodePage;
    }

    /**
     * Runs checkCodeByName on four sample names and discards the results, which are GBK,
     * ISO-8859-1, GBK and ISO-8859-1 in that order.
     */
    public static void main(String[] args) {
        String songName;
        songName = "汉字";
        checkCodeByName(songName);
        songName = "English";
        checkCodeByName(songName);
        songName = "汉字Chinese";
        checkCodeByName(songName);
        songName = "en 汉字Chinese";
        checkCodeByName(songName);
    }

}
