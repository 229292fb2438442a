/*
 * Turns raw byte strings into Java strings, index letters and charset names by picking a decoder
 * from a language label such as "CHINESE" or "越南". Every lookup scans the shared static table
 * listTrans in order, reads the charset name reached through the matched entry's CountrySet, and
 * sends the two Vietnamese charset names to VietnamCode instead of the JDK decoders. GB-family
 * charsets get first letters from PingyinSet, and any other charset gets them from VietnamCode. An
 * unknown label, or a decode that throws, falls back to GBK. Chinese singer and length category
 * names can also be mapped to English through arrMap.
 */
package com.dh.codes;

import com.dh.mega.MegaSong;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class TranslatSet {
    private static final String TAG = "StringTranslator";
    private static final boolean DEBUG = false;

    /**
     * One table row that pairs a language label, matched against the caller's lang string, with
     * the CountrySet whose charset is used for decoding.
     */
    public static class TranData {
        public TranData(String text, CountrySet code) {
            this.text = text;
            this.code = code;
        }

        public String text = null;
        public CountrySet code = null;
    }

    /**
     * Lookup table filled once by the static block; every method scans it front to back and stops
     * at the first label that matches. It is public and mutable, so entries added later are only
     * reached if no earlier label matches.
     */
    public static ArrayList<TranData> listTrans = new ArrayList<TranData>();

    static {
        // Each label appears only once in the entries below, even ignoring case, so at most one
        // row matches a given lang. Several labels share one CountrySet; for example "VIETNAM",
        // "REMIX" and "越南" all resolve to VIETNAM.
        TranData data = new TranData("OTHER", CountrySet.OTHER);
        listTrans.add(data);

        data = new TranData("其他", CountrySet.OTHER);
        listTrans.add(data);

        data = new TranData("CHINESE", CountrySet.CHINA);
        listTrans.add(data);

        data = new TranData("中国", CountrySet.CHINA);
        listTrans.add(data);

        data = new TranData("中文", CountrySet.CHINA);
        listTrans.add(data);

        data = new TranData("汉语", CountrySet.CHINA);
        listTrans.add(data);

        data = new TranData("华语", CountrySet.CHINA);
        listTrans.add(data);

        data = new TranData("国语", CountrySet.CHINA);
        listTrans.add(data);

        data = new TranData("普通话", CountrySet.CHINA);
        listTrans.add(data);

        data = new TranData("TAIWAN", CountrySet.TAIWAN);
        listTrans.add(data);

        data = new TranData("台湾", CountrySet.TAIWAN);
        listTrans.add(data);

        data = new TranData("HONGKONG", CountrySet.HONGKONG);
        listTrans.add(data);

        data = new TranData("香港", CountrySet.HONGKONG);
        listTrans.add(data);

        data = new TranData("KOREAN", CountrySet.KOREA);
        listTrans.add(data);

        data = new TranData("韩国", CountrySet.KOREA);
        listTrans.add(data);

        data = new TranData("韩语", CountrySet.KOREA);
        listTrans.add(data);

        data = new TranData("韩文", CountrySet.KOREA);
        listTrans.add(data);

        data = new TranData("JAPAN", CountrySet.JAPAN);
        listTrans.add(data);

        data = new TranData("日本", CountrySet.JAPAN);
        listTrans.add(data);

        data = new TranData("日语", CountrySet.JAPAN);
        listTrans.add(data);

        data = new TranData("日文", CountrySet.JAPAN);
        listTrans.add(data);

        data = new TranData("ENGLISH", CountrySet.ENGLAND);
        listTrans.add(data);

        data = new TranData("ENGLAND", CountrySet.ENGLAND);
        listTrans.add(data);

        data = new TranData("UK", CountrySet.ENGLAND);
        listTrans.add(data);

        data = new TranData("英国", CountrySet.ENGLAND);
        listTrans.add(data);

        data = new TranData("英语", CountrySet.ENGLAND);
        listTrans.add(data);

        data = new TranData("英文", CountrySet.ENGLAND);
        listTrans.add(data);

        data = new TranData("VIETNAM", CountrySet.VIETNAM);
        listTrans.add(data);

        data = new TranData("REMIX", CountrySet.VIETNAM);
        listTrans.add(data);

        data = new TranData("越南", CountrySet.VIETNAM);
        listTrans.add(data);

        data = new TranData("越南语", CountrySet.VIETNAM);
        listTrans.add(data);

        data = new TranData("越南文", CountrySet.VIETNAM);
        listTrans.add(data);

        data = new TranData("PHILIPHINE", CountrySet.PHILIPHINE);
        listTrans.add(data);

        data = new TranData("TAGALOG", CountrySet.PHILIPHINE);
        listTrans.add(data);

        data = new TranData("VESAYA", CountrySet.PHILIPHINE);
        listTrans.add(data);

        data = new TranData("他加禄", CountrySet.PHILIPHINE);
        listTrans.add(data);

        data = new TranData("维亚萨", CountrySet.PHILIPHINE);
        listTrans.add(data);

        data = new TranData("菲律宾", CountrySet.PHILIPHINE);
        listTrans.add(data);

        data = new TranData("菲语", CountrySet.PHILIPHINE);
        listTrans.add(data);

        data = new TranData("菲文", CountrySet.PHILIPHINE);
        listTrans.add(data);

        data = new TranData("THAI", CountrySet.THAI);
        listTrans.add(data);

        data = new TranData("泰国", CountrySet.THAI);
        listTrans.add(data);

        data = new TranData("泰语", CountrySet.THAI);
        listTrans.add(data);

        data = new TranData("泰文", CountrySet.THAI);
        listTrans.add(data);

        data = new TranData("RUSSIAN", CountrySet.RUSSIAN);
        listTrans.add(data);

        data = new TranData("俄罗斯", CountrySet.RUSSIAN);
        listTrans.add(data);

        data = new TranData("俄语", CountrySet.RUSSIAN);
        listTrans.add(data);

        data = new TranData("俄文", CountrySet.RUSSIAN);
        listTrans.add(data);

        data = new TranData("UZBEK", CountrySet.RUSSIAN);
        listTrans.add(data);

        data = new TranData("乌兹别克", CountrySet.RUSSIAN);
        listTrans.add(data);

        data = new TranData("ARABIC", CountrySet.DUBAI);
        listTrans.add(data);

        data = new TranData("阿拉伯", CountrySet.DUBAI);
        listTrans.add(data);

        data = new TranData("UIGHUR", CountrySet.DUBAI);
        listTrans.add(data);

        data = new TranData("TURKEY", CountrySet.TURKEY);
        listTrans.add(data);

        data = new TranData("土耳其", CountrySet.TURKEY);
        listTrans.add(data);

        data = new TranData("DISCO", CountrySet.OTHER);
        listTrans.add(data);

    }

    /**
     * Decodes src with the charset of the first label equal to lang, ignoring case, so "chinese"
     * hits the "CHINESE" row. A label such as "FRENCH" matches nothing, so result stays null and
     * the GBK fallback below decodes the bytes.
     */
    public static String ConvertByLanguage(byte[] src, String lang) {
        String result = null;

        for (int i = 0; i < listTrans.size(); i++) {
            TranData dat = listTrans.get(i);
            if (dat.text.equalsIgnoreCase(lang)) {
                String charset = dat.code.code.charset;

                try {
                    // VNI-WIN and TCVN3 both reach the same VietnamCode.toString call, which is
                    // given no charset argument.
                    if (charset.equalsIgnoreCase("VNI-WIN")) {
                        result = VietnamCode.toString(src);
                    } else if (charset.equalsIgnoreCase("TCVN3")) {
                        result = VietnamCode.toString(src);
                    } else {
                        result = new String(src, charset);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Only the first matching row is used.
                break;
            }
        }

        if (result==null) {
            try {
                result = new String(src, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Fills name, firstName and shortName on the given song and returns that same object. Unlike
     * the other lookups, labels are compared case-sensitively here, so "chinese" finds no row and
     * takes the GBK path.
     */
    public static MegaSong ConvertSongByLanguage(MegaSong song, byte[] src, String lang) {
        String name = null;
        String firstName = "";
        String shortName = "";

        for (int i = 0; i < listTrans.size(); i++) {
            TranData dat = listTrans.get(i);
            if (dat.text.equals(lang)) {
                String charset = dat.code.code.charset;

                // GB-family text gets its first letters from PingyinSet; every other charset uses
                // VietnamCode.getFirstLetter.
                if (charset.equalsIgnoreCase("GBK") ||
                    charset.equalsIgnoreCase("GB2312") ||
                    charset.equalsIgnoreCase("GB18030"))
                {
                    try {
                        name = new String(src, charset);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    firstName = PingyinSet.getFirstLetterX(name);
                } else {
                    if (charset.equalsIgnoreCase("VNI-WIN")) {
                        name = VietnamCode.toString(src);
                        firstName = VietnamCode.getFirstLetter(name);
                        // Only the two Vietnamese charsets set shortName. Every other path leaves
                        // it as the empty string.
                        shortName = VietnamCode.toShortString(src, VietnamCode.CONV_CHARSET_VNIWIN);
                    } else if (charset.equalsIgnoreCase("TCVN3")) {
                        name = VietnamCode.toString(src);
                        firstName = VietnamCode.getFirstLetter(name);
                        shortName = VietnamCode.toShortString(src, VietnamCode.CONV_CHARSET_TCVN3);
                    } else {
                        try {
                            name = new String(src, charset);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        firstName = VietnamCode.getFirstLetter(name);
                    }
                }
                break;
            }
        }

        // Reached for an unmatched label, or when decoding left name null. The GBK text then gets
        // VietnamCode first letters, not Pinyin ones.
        if (name==null) {
            try {
                name = new String(src, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            firstName = VietnamCode.getFirstLetter(name);
        }

        song.name = name;
        song.firstName = firstName;
        song.shortName = shortName;

        return song;
    }

    /**
     * Returns first letters only, choosing the letter routine by charset family. codeState 0 means
     * decoded with some other charset, 1 means Vietnamese, and 2 means GB family.
     */
    public static String ConvertFirtLetterByLanguage(byte[] src, String lang) {
        String text = null;

        int codeState = 0;

        for (int i = 0; i < listTrans.size(); i++) {
            TranData dat = listTrans.get(i);
            if (dat.text.equalsIgnoreCase(lang)) {
                String charset = dat.code.code.charset;

                if (charset.equalsIgnoreCase("GBK")) {
                    // GB-family matches leave text null on purpose, so the fallback below decodes
                    // them. That means GB2312 and GB18030 labels are also read as GBK.
                    codeState = 2;
                } else if (charset.equalsIgnoreCase("GB2312")) {
                    codeState = 2;
                } else if (charset.equalsIgnoreCase("GB18030")) {
                    codeState = 2;
                } else if (charset.equalsIgnoreCase("VNI-WIN")) {
                    text = VietnamCode.toString(src);
                    codeState = 1;
                } else if (charset.equalsIgnoreCase("TCVN3")) {
                    text = VietnamCode.toString(src);
                    codeState = 1;
                } else {
                    try {
                        text = new String(src, charset);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }

        // Also runs for unmatched labels, where codeState stays 0. For example, "FRENCH" gives a
        // GBK decode followed by VietnamCode.getFirstLetter.
        if (text==null) {
            try {
                text = new String(src, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        String result = "";

        if (codeState==1) {
            result = VietnamCode.getFirstLetter(text);
        } else if (codeState==2) {
            result = PingyinSet.getFirstLetterX(text);
        } else {
            result = VietnamCode.getFirstLetter(text);
        }

        return result;
    }

    /**
     * Returns three kinds of value: null when no label matches, "" as soon as a matching row's
     * charset is not Vietnamese, and otherwise the short string for VNI-WIN or TCVN3.
     */
    public static String ConvertShortLetterByLanguage(byte[] src, String lang) {
        String result = null;

        for (int i = 0; i < listTrans.size(); i++) {
            TranData dat = listTrans.get(i);
            if (dat.text.equalsIgnoreCase(lang)) {
                String charset = dat.code.code.charset;

                if (charset.equalsIgnoreCase("VNI-WIN")) {
                    result = VietnamCode.toShortString(src, VietnamCode.CONV_CHARSET_VNIWIN);
                } else if (charset.equalsIgnoreCase("TCVN3")) {
                    result = VietnamCode.toShortString(src, VietnamCode.CONV_CHARSET_TCVN3);
                } else {
                    return "";
                }
            }
        }

        return result;
    }

    /**
     * Gives the charset name of the first label matching lang, ignoring case, or "GBK" when none
     * does. The Vietnamese branches return the fixed uppercase spellings rather than the table's
     * own casing.
     */
    public static String CharsetByLanguage(String lang) {
        String result = null;

        for (int i = 0; i < listTrans.size(); i++) {
            TranData dat = listTrans.get(i);
            if (dat.text.equalsIgnoreCase(lang)) {
                String charset = dat.code.code.charset;

                if (charset.equalsIgnoreCase("VNI-WIN")) {
                    result = "VNI-WIN";
                } else if (charset.equalsIgnoreCase("TCVN3")) {
                    result = "TCVN3";
                } else {
                    result = charset;
                }
                break;
            }
        }

        if (result==null) {
            result = "GBK";
        }

        return result;
    }


    /**
     * Counts bytes up to the first zero byte, as with a C string. For example, {0x41, 0x42, 0x00,
     * 0x43} gives 2, an array with no zero gives its full length, and an empty array gives 0.
     */
    public static int getByteStrLen(byte[] byteText) {
        int len = 0;
        while (len < byteText.length) {
            if (byteText[len] == 0x00) {
                break;
            }
            len += 1;
        }

        return len;
    }

    /**
     * Decodes only the bytes before the first zero byte. If the decoded text equals a Chinese name
     * in arrMap, ignoring case, the English name is returned instead. For example, the GBK bytes
     * of "越南男歌手" followed by padding zeros give "Vietnam Male".
     */
    public static String getConvertBytes(byte[] src, String charset) {
        int len = getByteStrLen(src);
        byte[] byteText = new byte[len];
        System.arraycopy(src, 0, byteText, 0, len);

        String result;

        if (charset.equalsIgnoreCase("VNI-WIN")) {
            result = VietnamCode.toString(byteText);
        } else if (charset.equalsIgnoreCase("TCVN3")) {
            result = VietnamCode.toString(byteText);
        } else {
            // An unsupported charset leaves result null. equalsIgnoreCase(null) is false for every
            // row, so null is returned.
            result = null;
            try {
                result = new String(byteText, charset);
            } catch (UnsupportedEncodingException e) {
            }
        }

        for (String[] arr : arrMap) {
            if (arr[1].equalsIgnoreCase(result)) {
                result = arr[0];
                break;
            }
        }

        return result;
    }

    /**
     * Same Chinese-to-English lookup as getConvertBytes, for text that is already decoded. Text
     * that matches no row, including null, is returned unchanged.
     */
    public static String getTransText(String text) {
        for (String[] arr : arrMap) {
            if (arr[1].equalsIgnoreCase(text)) {
                text = arr[0];
                break;
            }
        }

        return text;
    }

    /**
     * Each pair is {English, Chinese}. Lookups compare against index 1 and return index 0.
     */
    static public final String[][] arrMap = {
            {"USA Male", "美国男歌手"},
            {"USA Female", "美国女歌手"},
            {"USA Team", "美国乐队"},
            {"Vietnam Male", "越南男歌手"},
            {"Vietnam Female", "越南女歌手"},
            {"Vietnam Team", "越南乐队"},
            {"Philippines Male", "菲律宾男歌手"},
            {"Philippines Female", "菲律宾女歌手"},
            {"Philippines Team", "菲律宾乐队"},
            {"1 WORD", "1字歌曲"},
            {"2 WORDS", "2字歌曲"},
            {"3 WORDS", "3字歌曲"},
            {"4 WORDS", "4字歌曲"},
            {"5 WORDS", "5字歌曲"},
            {"6 WORDS", "6字歌曲"},
            {"7 WORDS", "7字歌曲"},
            {"8 WORDS", "8字歌曲"},
            {"9 WORDS", "9字歌曲"},
    };

    /**
     * Encodes a mixed Latin and Chinese string as GBK and runs the first-letter conversion with
     * "CHINESE". That label takes the codeState path whose charset decides between PingyinSet and
     * VietnamCode. The result is discarded.
     */
    public static void main(String[] argc) {
        byte[] array;
        try {
            array = "I Love You 老婆".getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If GBK were unavailable, a single zero byte stands in so that the call below still
            // gets an array.
            array = new byte[] {0};
        }

        TranslatSet.ConvertFirtLetterByLanguage(array, "CHINESE");

    }
}
