package com.dh.codes;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Pinyin initials of song and singer names, for search by initials. The Han-to-pinyin work is done
 * by pinyin4j.
 */
public class PingyinSet {

    /**
     * The upper-case pinyin initial of a Han character, or 0 when c is not one.
     */
    private static char initialOf(char c) {
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyin == null || pinyin.length == 0 || pinyin[0].isEmpty()) {
            return 0;
        }
        return Character.toUpperCase(pinyin[0].charAt(0));
    }

    /**
     * One upper-case initial per Han character and one per Latin word: "周杰伦" gives "ZJL",
     * "I Love You 老婆" gives "ILYLP". Never null.
     */
    public static String getFirstLetterX(String text) {
        StringBuilder sb = new StringBuilder();
        if (text == null) {
            return "";
        }
        boolean inWord = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            char initial = initialOf(c);
            if (initial != 0) {
                sb.append(initial);
                inWord = false;
            } else if (Character.isLetterOrDigit(c)) {
                if (!inWord) {
                    sb.append(Character.toUpperCase(c));
                }
                inWord = true;
            } else {
                inWord = false;
            }
        }
        return sb.toString();
    }

    /**
     * The text with each Han character replaced by its upper-case pinyin initial and every other
     * character kept, so the result has the same length: "汉字处理!" gives "HZCL!". Never null.
     */
    public static String getFirstLetter(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            char initial = initialOf(c);
            sb.append(initial != 0 ? initial : c);
        }
        return sb.toString();
    }
}
