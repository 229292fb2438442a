/*
 * Converts Vietnamese text between eleven character sets and changes its letter case, using
 * parallel tables in which position k holds the same character in every charset, with each
 * upper-case form at an even position and its lower-case partner just after it. A conversion finds
 * the source code's position in the source table and writes the code found at that position in the
 * target table; bytes with no match are copied through. Charset ids 0 to 5 select rows of
 * SingleByteTables and ids 6 to 10 select rows of DoubleByteTables, whose 16-bit codes are written
 * low byte first. fastFoundInit fills the static sorted lists that fastFindSearch, strFastConvert
 * and every helper built on them rely on, so it must run before any of those; strConvert scans the
 * tables linearly and works without it. The String helpers wrap the converters, treating id 10 as
 * UTF-16 and id 5, whose row holds only ASCII letter codes and zeros, as a plain form.
 */
package com.dh.codes;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * 字符转码和查询。
 */
public class VietnamCode {
    // 调试标识
    private static final boolean DEBUG = false;

    // 用于调试的TAG标签
    private static final String TAG = "VietnamCode";

    /**
     * Number of positions scanned in each table row by the linear loops in strConvert; a row
     * shorter than this would make those loops index past its end.
     */
    public static final int TOTAL_VNCHARS = 213;
    /**
     * Count of charset ids, 6 single-byte plus 5 double-byte; it sizes arrayList and is the
     * modulus fastFindSearch applies to the charset id.
     */
    public static final int CONV_CHARSET_MAX = 11;
    static final int VN_STRING_MAX = 128;


    // 单字节编码，对应 SingleByteTables 的下标
    public static final int CONV_CHARSET_TCVN3 = 0;
    /**
     * Each single-byte id equals its row in SingleByteTables, so VISCII's row is 2 and the ids are
     * not declared in numeric order.
     */
    public static final int CONV_CHARSET_VPS = 1;
    public static final int CONV_CHARSET_BKHCM1 = 3;
    public static final int CONV_CHARSET_VIETWAREF = 4;
    public static final int CONV_CHARSET_VASCII = 5;
    public static final int CONV_CHARSET_VISCII = 2;

    // 双字节编码，对应 DoubleByteTables 的下标加 CONV_CHARSET_MBYTE
    public static final int CONV_CHARSET_VNIWIN = 6;

    /**
     * Double-byte ids 6 to 10 map to DoubleByteTables rows 0 to 4 once CONV_CHARSET_MBYTE is
     * subtracted, so BKHCM2 is row 1.
     */
    public static final int CONV_CHARSET_BKHCM2 = 7;
    public static final int CONV_CHARSET_VIETWAREX = 8;
    public static final int CONV_CHARSET_WINCP1258 = 9;

    /**
     * The last double-byte row; it has the same value as CONV_CHARSET_DBYTE, which the String
     * helpers pass for Unicode.
     */
    public static final int CONV_CHARSET_UNICODE = 10;

    static final int CONV_CHARSET_FROM = 6;
    static final int CONV_CHARSET_TO = 2;

    /**
     * These three are not final, yet the converters, fastFoundInit and the String helpers read
     * them directly, so changing one shifts every table lookup that uses it.
     */
    static int CONV_CHARSET_SBYTE = 0;
    /**
     * Both the first double-byte id and the offset subtracted to reach a DoubleByteTables row; an
     * iFrom or iTo at or above it takes the two-byte paths. It equals CONV_CHARSET_VNIWIN, so
     * toString and toUnicodeString read VNIWIN bytes.
     */
    static int CONV_CHARSET_MBYTE = 6;
    static int CONV_CHARSET_DBYTE = 10;

    /**
     * Result of matching one step of input: no table entry, a one-byte entry, or a two-byte
     * little-endian entry; the converters use it to decide how many source bytes to consume.
     */
    public static final int VS_FIND_NOTHING = 0;
    public static final int VS_FIND_1_BYTE = 1;
    public static final int VS_FIND_2_BYTE = 2;

    /**
     * One table entry as stored in the sorted lookup lists: code is already masked to an unsigned
     * value and index is the entry's position in its table row.
     */
    private static class CharItem {
        public int code;
        public int index; // 在编码表中的下标
    }

    private static class CharComparator implements Comparator {
        // 从小到大
        @Override
        public int compare(Object a, Object b) {
            CharItem ca = (CharItem) a;
            CharItem cb = (CharItem) b;
            // Subtraction cannot overflow because fastFoundInit stores codes masked to 0..65535,
            // so the difference always fits in an int.
            return ca.code - cb.code;
        }
    }

    /**
     * One list per charset id, holding that charset's table entries sorted by code; each slot
     * stays null until fastFoundInit runs, so any fast lookup before then throws
     * NullPointerException.
     */
    private static ArrayList<CharItem>[] arrayList = new ArrayList[CONV_CHARSET_MAX];
    private static CharComparator cmp = new CharComparator();

    /**
     * Rebuilds all eleven lists from the tables; calling it again replaces the lists with fresh
     * ones rather than appending to them.
     */
    public static void fastFoundInit() {
        for (int i = 0; i < arrayList.length; i++) {
            if (arrayList[i] != null)
                arrayList[i].clear();
        }

        for (int i = 0; i < SingleByteTables.length; i++) {
            arrayList[i] = new ArrayList<CharItem>();
            for (int j = 0; j < SingleByteTables[i].length; j++) {
                CharItem e = new CharItem();
                // Bytes are masked to 0..255 so the ordering matches the unsigned comparison
                // fastFindSearch uses; for example -72 is stored as 184.
                e.code = SingleByteTables[i][j] & 255;
                e.index = j;
                arrayList[i].add(e);
            }
        }

        for (int i = 0; i < DoubleByteTables.length; i++) {
            arrayList[CONV_CHARSET_MBYTE + i] = new ArrayList<CharItem>();
            for (int j = 0; j < DoubleByteTables[i].length; j++) {
                CharItem e = new CharItem();
                // Shorts are masked to 0..65535 for the same reason; for example -9919 is stored
                // as 55617.
                e.code = 0xffff & DoubleByteTables[i][j];
                e.index = j;
                arrayList[CONV_CHARSET_MBYTE + i].add(e);
            }
        }

        // Collections.sort is stable, so entries sharing a code keep their table order, but the
        // binary search below may still land on any one of them.
        for (int i = 0; i < arrayList.length; i++) {
            Collections.sort(arrayList[i], cmp);
        }
    }

    /**
     * Binary-searches the sorted list of a charset and returns the table position of the code, or
     * -1 if the code is absent. With codes 65, 97 and 193 at positions 0, 1 and 2, searching 193
     * returns 2. When a code occurs at several positions, as with an upper and lower form sharing
     * one byte, the position returned depends on where the search lands.
     */
    public static int fastFindSearch(int _charset, int _code) {
        int index = -1;
        int start = 0;
        int end = arrayList[_charset % arrayList.length].size() - 1;
        int mid;

        // Code 0 is never looked up, so zero slots in a table, which mark characters a charset
        // lacks, can never be matched.
        if (_code == 0)
            return index;

        while (start <= end) {
            mid = (start + end) / 2;
            CharItem item = arrayList[_charset % CONV_CHARSET_MAX].get(mid);
            // Both sides are masked so that a negative short or sign-extended byte passed in
            // compares as the unsigned code stored in the list.
            if ((item.code & 0xffff) > (0xffff & _code)) {
                end = mid - 1;
            } else if ((item.code & 0xffff) < (0xffff & _code)) {
                start = mid + 1;
            } else {
                return item.index;
            }
        }

        return index;
    }

    /**
     * Converts with the process-wide pair set by VnSetCode and returns the number of bytes written
     * to d; uses the fast search, so fastFoundInit must have run.
     */
    public static short VnStrConvert(byte[] d, byte[] s) {
        return strFastConvert(d, s, def_from_code, def_to_code);
    }

    /**
     * Shared defaults, VNIWIN to Unicode, read by VnStrConvert; a VnSetCode call changes them for
     * every later caller.
     */
    private static int def_from_code = CONV_CHARSET_VNIWIN;
    private static int def_to_code = CONV_CHARSET_UNICODE;

    /**
     * Stores the ids without checking them and always returns 1.
     */
    public static short VnSetCode(int uFromCode, int uToCode) {
        def_from_code = uFromCode;
        def_to_code = uToCode;
        return 1;
    }

    /**
     * Decodes VNIWIN bytes, up to the first zero byte, into a String; returns null for an empty
     * array.
     */
    public static String toString(byte[] array) {
        int l;
        String s = null;
        // Twice the input length because a step consumes at least one source byte and writes at
        // most two output bytes when the target is double-byte.
        byte[] b = new byte[array.length * 2];
        l = strFastConvert(b, array, CONV_CHARSET_MBYTE, CONV_CHARSET_DBYTE);
        if (l > 0) {
            try {
                // The converter writes each Unicode code unit low byte first, which is exactly
                // UTF-16LE, so no repacking is needed.
                s = new String(b, 0, l, "UTF-16LE");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return s;
    }

    /**
     * Converts bytes in fromCode to the plain VASCII form; with a single-byte fromCode the result
     * is also set to title case, as strFastConvert does for single-byte pairs. Returns null when
     * nothing was written.
     */
    public static String toShortString(byte[] array, int fromCode) {
        String r = null;
        // A single-byte target writes one byte per step and each step consumes at least one source
        // byte, so the output never exceeds the input length.
        byte[] d = new byte[array.length];
        int l;

        l = strFastConvert(d, array, fromCode, CONV_CHARSET_VASCII);
        // new String without a charset decodes with the platform default; bytes copied unmatched
        // from the source are decoded the same way.
        if (l > 0)
            r = new String(d, 0, l);

        return r;
    }

    /**
     * Builds a key by interleaving the VASCII form of array with uniText, one character of each in
     * turn, stopping at the shorter of the two. For plain "Xy" and uniText "PQ" the result is
     * "XPyQ", so comparing two keys compares the plain letter at each position before the original
     * character there. Returns "<error>" when the conversion writes nothing.
     */
    public static String getOrderName(String uniText, byte[] array, int fromCode) {
        StringBuilder sb = new StringBuilder();

        byte[] arrayData = new byte[array.length];
        int len = strFastConvert(arrayData, array, fromCode, CONV_CHARSET_VASCII);
        if (len > 0) {
            String vsciiText = new String(arrayData, 0, len);
            for (int i = 0; i < vsciiText.length() && i < uniText.length(); i++) {
                sb.append(vsciiText.charAt(i));
                sb.append(uniText.charAt(i));
            }
            return sb.toString();
        }
        return "<error>";
    }

    /**
     * Converts a String to VNIWIN bytes using the linear strConvert, so it works before
     * fastFoundInit has run.
     */
    public static byte[] fromString(String text) {
        int i, j = 0;
        // The converter reads this source a byte or a little-endian pair at a time.
        byte[] arraySource = toDByteBytes(text);
        byte[] arrayDestance = new byte[arraySource.length * 2];
        byte[] arrayReturn;

        // len counts two bytes for every converted unit, because the VNIWIN target always writes a
        // low/high pair.
        int len = strConvert(arrayDestance, arraySource, CONV_CHARSET_DBYTE, CONV_CHARSET_MBYTE);
        // The packed result is never longer than len, since a unit shrinks to one byte or stays at
        // two. For three units of which one is at least 256, len is 6 but only 4 bytes are filled,
        // so the last 2 bytes of the returned array stay zero.
        arrayReturn = new byte[len];
        for (i = 0; j < arrayReturn.length && i * 2 + 1 < arrayDestance.length; i++) {
            // Rebuilds each 16-bit code from its little-endian pair before deciding whether it
            // needs one byte or two.
            int code = (0xff & arrayDestance[i * 2]) | (0xff & arrayDestance[i * 2 + 1]) << 8;
            if (code < 256) {
                arrayReturn[j++] = (byte) (code & 0xff);
            } else {
                // Codes of 256 and above are kept as two bytes, low byte first, matching how
                // strConvert reads a two-byte VNIWIN entry.
                arrayReturn[j++] = (byte) (code & 0xff);
                arrayReturn[j++] = (byte) ((code >> 8) & 0xff);
            }
        }
        return arrayReturn;
    }

    /**
     * The CONV_CHARSET_DBYTE source form: a char below 256 as one byte, any other as two bytes, low
     * byte first (the packing fromString gives its output); e.g. "Ở" gives {0xDE, 0x1E}.
     */
    private static byte[] toDByteBytes(String text) {
        byte[] bytes = new byte[text.length() * 2];
        int j = 0;
        // A char whose low byte is zero, such as U+0000, puts a zero byte in the result, and the
        // converters stop reading at the first zero byte.
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            bytes[j++] = (byte) ch;
            if (ch > 0xff)
                bytes[j++] = (byte) (ch >> 8);
        }
        return Arrays.copyOf(bytes, j);
    }

    /**
     * Converts a String to VASCII bytes with the fast search, so fastFoundInit must have run. The
     * source is read as double-byte, so the multi-byte branch runs and the letters keep their
     * case.
     */
    public static byte[] fromXString(String text) {
        int i, j = 0;
        byte[] arraySource = toDByteBytes(text);
        byte[] arrayDestance = new byte[arraySource.length * 2];
        byte[] arrayReturn;

        int len = strFastConvert(arrayDestance, arraySource, CONV_CHARSET_DBYTE, CONV_CHARSET_VASCII);
        arrayReturn = new byte[len];
        // The target writes one byte per step, so each pair read here is two adjacent output
        // bytes; when the second is nonzero the value is at least 256 and both are copied back in
        // order. For "ab" the output "ab" yields one pair and is returned unchanged, and an odd
        // final byte pairs with the zero fill and is copied alone.
        for (i = 0; j < arrayReturn.length && i * 2 + 1 < arrayDestance.length; i++) {
            int code = (0xff & arrayDestance[i * 2]) | (0xff & arrayDestance[i * 2 + 1]) << 8;
            if (code < 256) {
                arrayReturn[j++] = (byte) (code & 0xff);
            } else {
                arrayReturn[j++] = (byte) (code & 0xff);
                arrayReturn[j++] = (byte) ((code >> 8) & 0xff);
            }
        }
        return arrayReturn;
    }

    /**
     * Like toString but returns null for a null or empty array and does not check the written
     * length before decoding.
     */
    public static String toUnicodeString(byte[] s) {
        String s_ret = null;

        if (s != null && s.length != 0) {
            byte[] d = new byte[s.length * 2];
            int len = strFastConvert(d, s, CONV_CHARSET_MBYTE, CONV_CHARSET_DBYTE);
            try {
                s_ret = new String(d, 0, len, "UTF-16LE");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return s_ret;
    }

    /**
     * Joins each little-endian byte pair into one char and drops an odd trailing byte. The high
     * byte is sign-extended, but the char cast keeps only 16 bits: {0x01, (byte) 0x80} gives 1 +
     * (-32768) = -32767, stored as 0x8001.
     */
    public static char[] byteToCharArray(byte[] s) {
        char[] chars = new char[s.length / 2];
        for (int i = 0; i < chars.length; i++) {
            if (i * 2 + 1 >= s.length) {
                chars[i] = (char) (s[i * 2] + 0);
            } else {
                chars[i] = (char) ((s[i * 2] & 0xff) + (((short) s[i * 2 + 1]) << 8));
            }
        }
        return chars;
    }

    /**
     * Returns the index of the first zero byte, or the array length if there is none; {49, 50, 0}
     * gives 2.
     */
    public static int strlen(byte[] bytes) {
        int i;
        for (i = 0; i < bytes.length; i++) {
            if (bytes[i] == 0) {
                break;
            }
        }
        return i;
    }

    /**
     * Fills at most len bytes and never past the end of buf; it always returns 1.
     */
    public static int memset(byte[] buf, byte value, int len) {
        int i = 0;
        while (i < buf.length && i < len) {
            buf[i++] = value;
        }
        return 1;
    }

    /**
     * Converts the zero-terminated bytes in pSrc from charset iFrom to iTo into pDst and returns
     * the number of bytes written. It locates table positions by linear scan, so with duplicate
     * codes it takes the lowest matching position, which may differ from strFastConvert. The
     * counters are shorts, so the byte counts must stay within 32767.
     */
    public static short strConvert(byte[] pDst, byte[] pSrc, int iFrom, int iTo) {
        short iMode = VS_FIND_NOTHING;
        int iMinLen = 0;
        short[] c = new short[2];
        short i, j, k, sData;
        short wch;
        byte bData;

        i = j = k = 0;

        // An empty source returns 0 before pDst is touched.
        if (pSrc.length == 0) {
            return 0;
        }

        // Reading stops at the first zero byte or after pDst.length source bytes, whichever comes
        // first; the limit counts source bytes, so callers size pDst for the larger output.
        iMinLen = strlen(pSrc);
        if (iMinLen > pDst.length) {
            iMinLen = pDst.length;
        }
        // Zeroing the whole destination first leaves every byte past the last one written as zero.
        memset(pDst, (byte) 0, pDst.length);
        if (iFrom >= CONV_CHARSET_MBYTE) {
            // The do-while always runs at least one step, even when iMinLen is 0: a source
            // starting with a zero byte matches nothing and writes a zero byte, or two for a
            // double-byte target.
            do {
                c[0] = pSrc[i];
                // The byte after the last counted one may be read here; when it is the zero
                // terminator, the pair's high byte is 0.
                if (i + 1 < pSrc.length) {
                    c[1] = pSrc[i + 1];
                } else {
                    c[1] = 0;
                }

                // Forms the little-endian pair; trying it before the single byte keeps a two-byte
                // code from being read as its low byte followed by a stray byte.
                wch = (short) ((c[0] & 255) | (c[1] & 255) << 8);
                iMode = VS_FIND_NOTHING;
                for (k = 0; k < TOTAL_VNCHARS; k++) {
                    if (wch != 0 && (wch & 0xffff) == (DoubleByteTables[iFrom - CONV_CHARSET_MBYTE][k] & 0xffff)) {
                        iMode = VS_FIND_2_BYTE;
                        break;
                    }
                }
                if (iMode == VS_FIND_NOTHING) {
                    for (k = 0; k < TOTAL_VNCHARS; k++) {
                        if (c[0] != 0 && (c[0] & 255) == DoubleByteTables[iFrom - CONV_CHARSET_MBYTE][k]) {
                            iMode = VS_FIND_1_BYTE;
                            break;
                        }
                    }
                }

                if (iTo >= CONV_CHARSET_MBYTE) {
                    if (iMode == VS_FIND_2_BYTE) {
                        // A two-byte match consumes both source bytes; the target code goes out
                        // low byte first even when its high byte is 0.
                        i += 2;
                        sData = DoubleByteTables[iTo - CONV_CHARSET_MBYTE][k];
                        pDst[j++] = (byte) (sData & 0xff);
                        pDst[j++] = (byte) (((sData & 0xff00) >> 8) & 0xff);
                    } else if (iMode == VS_FIND_1_BYTE) {
                        i += 1;
                        sData = DoubleByteTables[iTo - CONV_CHARSET_MBYTE][k];
                        pDst[j++] = (byte) (sData & 0xff);
                        pDst[j++] = (byte) (((sData & 0xff00) >> 8) & 0xff);
                    } else {
                        // An unmatched byte is copied with a zero high byte, so for the Unicode
                        // target it becomes the code unit with the same value.
                        i += 1;
                        pDst[j++] = (byte) (c[0] & 0xff);
                        pDst[j++] = 0;
                    }
                } else {
                    // A zero target entry means the target charset has no code at that position,
                    // so the source's low byte is written instead.
                    if (iMode == VS_FIND_2_BYTE) {
                        i += 2;
                        bData = SingleByteTables[iTo][k];
                        if (bData != 0) {
                            pDst[j++] = bData;
                        } else {
                            pDst[j++] = (byte) c[0];
                        }
                    } else if (iMode == VS_FIND_1_BYTE) {
                        i += 1;
                        bData = SingleByteTables[iTo][k];
                        if (bData != 0) {
                            pDst[j++] = bData;
                        } else {
                            pDst[j++] = (byte) c[0];
                        }
                    } else {
                        i += 1;
                        pDst[j++] = (byte) c[0];
                    }
                }
            } while (i < iMinLen);
        } else {
            do {
                // A byte widens with sign extension, so source bytes 128..255 arrive negative and
                // pass the wch < 32 test along with control bytes, while 32..127 are never looked
                // up and so never match a table entry in that range.
                wch = pSrc[i];
                c[0] = wch;

                iMode = VS_FIND_NOTHING;
                if (wch < 32 || wch > 127) {
                    for (k = 0; k < TOTAL_VNCHARS; k++) {
                        if (wch != 0 && wch == (SingleByteTables[iFrom][k])) {
                            iMode = VS_FIND_1_BYTE;
                            break;
                        }
                    }
                }
                if (iTo >= CONV_CHARSET_MBYTE) {
                    if (iMode == VS_FIND_1_BYTE) {
                        i += 1;
                        sData = DoubleByteTables[iTo - CONV_CHARSET_MBYTE][k];
                        pDst[j++] = (byte) (sData & 0xff);
                        pDst[j++] = (byte) ((sData >> 8) & 0xff);
                    } else {
                        i += 1;
                        pDst[j++] = (byte) (c[0]);
                        pDst[j++] = 0;
                    }
                } else {
                    // Only a single-byte to single-byte conversion changes letter case: the first
                    // byte and any byte after a space take the upper form, all others the lower.
                    // "ab cd" into VASCII becomes "Ab Cd".
                    if (iMode == VS_FIND_1_BYTE) {
                        if (i < 1) {
                            bData = vidx_uppcase(iTo, k);
                        } else {
                            if (pSrc[i - 1] == ' ') {
                                bData = vidx_uppcase(iTo, k);
                            } else {
                                bData = vidx_lowcase(iTo, k);
                            }
                        }
                        if (bData != 0) {
                            pDst[j++] = bData;
                        } else {
                            pDst[j++] = (byte) (wch & 0xff);
                        }
                    } else {
                        // Unmatched ASCII letters follow the same rule, so "HELLO" becomes
                        // "Hello"; only byte 32 starts a new word, so tabs and punctuation do not.
                        if (i < 1) {
                            wch = achr_uppcase((byte) (wch & 0xff));
                        } else {
                            if (pSrc[i - 1] == ' ') {
                                wch = achr_uppcase((byte) (wch & 0xff));
                            } else {
                                wch = achr_lowcase((byte) (wch & 0xff));
                            }
                        }
                        pDst[j++] = (byte) (wch & 0xff);
                    }
                    // The index advances only after the case choice, because pSrc[i - 1] has to
                    // refer to the byte before the current one.
                    i += 1;
                }
            } while (i < iMinLen);
        }
        // The count is of bytes written, not characters, so for a double-byte target it is two per
        // step.
        return j;
    }

    // ""空时返回0
    public static short strFastConvert(byte[] pDst, byte[] pSrc, int iFrom, int iTo) {
        short iMode = VS_FIND_NOTHING;
        int iMinLen = 0;
        short[] c = new short[2];
        short i, j, k, sData;
        short wch;
        byte bData;

        i = j = k = 0;

        if (pSrc.length == 0) {
            return 0;
        }

        iMinLen = strlen(pSrc);
        if (iMinLen > pDst.length) {
            iMinLen = pDst.length;
        }
        // As in strConvert, zero-filling means bytes beyond the returned count are zero.
        memset(pDst, (byte) 0, pDst.length);
        if (iFrom >= CONV_CHARSET_MBYTE) {
            do {
                c[0] = pSrc[i];
                if (i + 1 < pSrc.length) {
                    c[1] = pSrc[i + 1];
                } else {
                    c[1] = 0;
                }

                wch = (short) ((c[0] & 255) | ((c[1] & 255) << 8));
                iMode = VS_FIND_NOTHING;
                {
                    // Binary search on the source charset's sorted list; the position found is
                    // then used as an index into the target table.
                    int fastFind = fastFindSearch(iFrom, 0xffff & wch);
                    if (fastFind > -1) {
                        iMode = VS_FIND_2_BYTE;
                        k = (short) fastFind;
                    }
                }
                if (iMode == VS_FIND_NOTHING) {
                    int fastFind = fastFindSearch(iFrom, (c[0] & 255));
                    if (fastFind > -1) {
                        iMode = VS_FIND_1_BYTE;
                        k = (short) fastFind;
                    }
                }

                // Multi-byte targets get every code as a low/high byte pair, and unmatched bytes
                // as the byte followed by 0.
                if (iTo >= CONV_CHARSET_MBYTE) {
                    if (iMode == VS_FIND_2_BYTE) {
                        i += 2;
                        sData = DoubleByteTables[iTo - CONV_CHARSET_MBYTE][k];
                        pDst[j++] = (byte) (sData & 0xff);
                        pDst[j++] = (byte) (((sData & 0xff00) >> 8) & 0xff);
                    } else if (iMode == VS_FIND_1_BYTE) {
                        i += 1;
                        sData = DoubleByteTables[iTo - CONV_CHARSET_MBYTE][k];
                        pDst[j++] = (byte) (sData & 0xff);
                        pDst[j++] = (byte) (((sData & 0xff00) >> 8) & 0xff);
                    } else {
                        i += 1;
                        pDst[j++] = (byte) (c[0] & 0xff);
                        pDst[j++] = 0;
                    }
                } else {
                    // From a multi-byte source the case is kept, since the table position already
                    // fixes upper or lower; a zero target entry falls back to the source's low
                    // byte.
                    if (iMode == VS_FIND_2_BYTE) {
                        i += 2;
                        bData = SingleByteTables[iTo][k];
                        if (bData != 0) {
                            pDst[j++] = bData;
                        } else {
                            pDst[j++] = (byte) c[0];
                        }
                    } else if (iMode == VS_FIND_1_BYTE) {
                        i += 1;
                        bData = SingleByteTables[iTo][k];
                        if (bData != 0) {
                            pDst[j++] = bData;
                        } else {
                            pDst[j++] = (byte) c[0];
                        }
                    } else {
                        i += 1;
                        pDst[j++] = (byte) c[0];
                    }
                }
            } while (i < iMinLen);
        } else {
            do {
                wch = pSrc[i];
                c[0] = wch;

                iMode = VS_FIND_NOTHING;
                // Only control bytes and bytes 128..255 are looked up; printable ASCII goes to the
                // pass-through or case-folding paths.
                if ((wch < 32 || wch > 127) && wch != 0) {
                    int fastFind = fastFindSearch(iFrom, (wch & 255));
                    if (fastFind > -1) {
                        iMode = VS_FIND_1_BYTE;
                        k = (short) (0xffff & fastFind);
                    }
                }
                if (iTo >= CONV_CHARSET_MBYTE) {
                    if (iMode == VS_FIND_1_BYTE) {
                        i += 1;
                        sData = DoubleByteTables[iTo - CONV_CHARSET_MBYTE][k];
                        pDst[j++] = (byte) (sData & 0xff);
                        pDst[j++] = (byte) ((sData >> 8) & 0xff);
                    } else {
                        i += 1;
                        pDst[j++] = (byte) (c[0]);
                        pDst[j++] = 0;
                    }
                } else {
                    // Title case as in strConvert: the upper form at the start and after a space,
                    // otherwise the lower form of the matched pair.
                    if (iMode == VS_FIND_1_BYTE) {
                        if (i < 1) {
                            bData = vidx_uppcase(iTo, k);
                        } else {
                            if (pSrc[i - 1] == ' ') {
                                bData = vidx_uppcase(iTo, k);
                            } else {
                                bData = vidx_lowcase(iTo, k);
                            }
                        }
                        if (bData != 0) {
                            pDst[j++] = bData;
                        } else {
                            pDst[j++] = (byte) (wch & 0xff);
                        }
                    } else {
                        if (i < 1) {
                            wch = achr_uppcase((byte) (wch & 0xff));
                        } else {
                            if (pSrc[i - 1] == ' ') {
                                wch = achr_uppcase((byte) (wch & 0xff));
                            } else {
                                wch = achr_lowcase((byte) (wch & 0xff));
                            }
                        }
                        pDst[j++] = (byte) (wch & 0xff);
                    }
                    // Advances after the case decision so that the previous-byte check reads the
                    // byte before the current one.
                    i += 1;
                }
            } while (i < iMinLen);
        }
        return j;
    }

    /**
     * Lower-cases one byte of single-byte charset uCharSet, which must be 0 to 5 because the
     * partner is read from SingleByteTables. ASCII A-Z shift by 32; otherwise, if the byte sits at
     * an even (upper) position, the next entry is returned, sign-extended to short. Unmatched
     * bytes and those at odd positions come back unchanged.
     */
    public static short vchar_lowcase(int uCharSet, short c) {
        if (c >= 65 && c <= 90) {
            c = (short) (c - 65 + 97);
        } else {
            int fastFind = fastFindSearch(uCharSet, c & 0xff);
            if (fastFind > -1 && ((fastFind & 1) == 0)) {
                c = (short) SingleByteTables[uCharSet][fastFind + 1];
            }
        }
        return c;
    }

    /**
     * Upper-cases in the same way: ASCII a-z shift down by 32, and a byte at an odd (lower)
     * position is replaced by the entry just before it.
     */
    public static short vchar_uppcase(int uCharSet, short c) {
        if (c >= 97 && c <= 122) {
            c = (short) (c - 97 + 65);
        } else {
            int fastFind = fastFindSearch(uCharSet, c & 0xff);
            if (fastFind > -1 && ((fastFind & 1) == 1)) {
                c = (short) SingleByteTables[uCharSet][fastFind - 1];
            }
        }
        return c;
    }

    /**
     * Lower-cases a VISCII byte string in place up to its zero byte; the array must hold a zero
     * byte, otherwise the loop runs past its end. Always returns 1.
     */
    public static short vstr_lowcase(byte[] s) {
        int i = 0;
        while (s[i] != 0) {
            s[i] = (byte) vchar_lowcase(CONV_CHARSET_VISCII, s[i]);
            i++;
        }
        return 1;
    }

    /**
     * Upper-case counterpart of vstr_lowcase with the same zero-byte requirement.
     */
    public static short vstr_uppcase(byte[] s) {
        int i = 0;
        while (s[i] != 0) {
            s[i] = (byte) vchar_uppcase(CONV_CHARSET_VISCII, s[i]);
            i++;
        }
        return 1;
    }

    /**
     * Returns the lower form of the pair that contains position idx: position 4 gives entry 5, and
     * position 5 gives entry 5.
     */
    public static byte vidx_lowcase(int set, short idx) {
        if ((idx & 1) == 0) {
            return SingleByteTables[set][idx + 1];
        } else {
            return SingleByteTables[set][idx];
        }
    }

    /**
     * Returns the upper form of the pair that contains position idx: position 5 gives entry 4, and
     * position 4 gives entry 4.
     */
    public static byte vidx_uppcase(int set, short idx) {
        if ((idx & 1) == 1) {
            return SingleByteTables[set][idx - 1];
        } else {
            return SingleByteTables[set][idx];
        }
    }

    /**
     * Changes only ASCII A-Z; every other byte, including negative ones, is returned unchanged.
     */
    public static byte achr_lowcase(byte c) {
        return (c >= 65 && c <= 90) ? ((byte) (c - 65 + 'a')) : c;
    }

    public static byte achr_uppcase(byte c) {
        return (c >= 97 && c <= 122) ? ((byte) (c - 97 + 'A')) : c;
    }

    /**
     * In-place ASCII lower-casing up to the first zero byte, which the array must contain; always
     * returns 1.
     */
    public static short astr_lowcase(byte[] s) {
        int i = 0;
        while (s[i] != 0) {
            if (s[i] >= 65 && s[i] <= 90) {
                s[i] = (byte) (s[i] - 65 + 'a');
            }
            i++;
        }
        return 1;
    }

    /**
     * In-place ASCII upper-casing up to the first zero byte, which the array must contain; always
     * returns 1.
     */
    public static short astr_uppcase(byte[] s) {
        int i = 0;
        while (s[i] != 0) {
            if (s[i] >= 97 && s[i] <= 122) {
                s[i] = (byte) (s[i] - 97 + 'A');
            }
            i++;
        }
        return 1;
    }

    // 每种编码按大写、小写成对排列，共 TOTAL_VNCHARS 项
    public static final byte[][] SingleByteTables = {
            // TCVN3,0
            {65, 97, -72, -72, -75, -75, -74, -74, -73, -73, -71, -71, -94,
                    -87, -54, -54, -57, -57, -56, -56, -55, -55, -53, -53, -95, -88, -66, -66, -69, -69, -68, -68, -67, -67,
                    -58, -58, 66, 98, 67, 99, 68, 100, -89, -82, 69, 101, -48, -48, -52, -52, -50, -50, -49, -49, -47, -47, -93,
                    -86, -43, -43, -46, -46, -45, -45, -44, -44, -42, -42, 70, 102, 71, 103, 72, 104, 73, 105, -35, -35, -41,
                    -41, -40, -40, -36, -36, -34, -34, 74, 106, 75, 107, 76, 108, 77, 109, 78, 110, 79, 111, -29, -29, -33, -33,
                    -31, -31, -30, -30, -28, -28, -92, -85, -24, -24, -27, -27, -26, -26, -25, -25, -23, -23, -91, -84, -19,
                    -19, -22, -22, -21, -21, -20, -20, -18, -18, 80, 112, 81, 113, 82, 114, 83, 115, 84, 116, 85, 117, -13, -13,
                    -17, -17, -15, -15, -14, -14, -12, -12, -90, -83, -8, -8, -11, -11, -10, -10, -9, -9, -7, -7, 86, 118, 87,
                    119, 88, 120, 89, 121, -3, -3, -6, -6, -5, -5, -4, -4, -2, -2, 90, 122, -128, -126, -125, -124, -123, -122,
                    -121, -120, -119, -118, -117, -116, -114, -111, -110, -109, -108, -107, -106, -105, -104, -103, -102, -101,
                    -100, -98, -97},

            // VPS,1
            {65, 97, -63, -31, -128, -32, -127, -28, -126, -29, -27, -27, -62, -30, -125, -61, -124, -64, -123, -60,
                    -59, -59, -58, -58, -120, -26, -115, -95, -114, -94, -113, -93, -16, -92, -91, -91, 66, 98, 67, 99, 68, 100,
                    -15, -57, 69, 101, -55, -23, -41, -24, -34, -56, -2, -21, -53, -53, -54, -22, -112, -119, -109, -118, -108,
                    -117, -107, -51, -116, -116, 70, 102, 71, 103, 72, 104, 73, 105, -76, -19, -75, -20, -73, -52, -72, -17,
                    -50, -50, 74, 106, 75, 107, 76, 108, 77, 109, 78, 110, 79, 111, -71, -13, -68, -14, -67, -43, -66, -11,
                    -122, -122, -44, -12, -106, -45, -105, -46, -104, -80, -103, -121, -74, -74, -9, -42, -99, -89, -98, -87,
                    -97, -86, -90, -85, -82, -82, 80, 112, 81, 113, 82, 114, 83, 115, 84, 116, 85, 117, -38, -6, -88, -7, -47,
                    -5, -84, -37, -8, -8, -48, -36, -83, -39, -81, -40, -79, -70, -69, -69, -65, -65, 86, 118, 87, 119, 88, 120,
                    89, 121, -35, -102, -78, -1, -3, -101, -77, -49, -100, -100, 90, 122, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    -114, -111, -110, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -98, 0},

            // VISCII,2
            {65, 97, -63, -31, -64, -32, -60, -28, -61, -29, -128, -43, -62, -30, -124, -92, -123, -91, -122, -90, 6,
                    -25, -121, -89, -59, -27, -127, -95, -126, -94, 2, -58, 5, -57, -125, -93, 66, 98, 67, 99, 68, 100, -48,
                    -16, 69, 101, -55, -23, -56, -24, -53, -21, -120, -88, -119, -87, -54, -22, -118, -86, -117, -85, -116, -84,
                    -115, -83, -114, -82, 70, 102, 71, 103, 72, 104, 73, 105, -51, -19, -52, -20, -101, -17, -50, -18, -104,
                    -72, 74, 106, 75, 107, 76, 108, 77, 109, 78, 110, 79, 111, -45, -13, -46, -14, -103, -10, -96, -11, -102,
                    -9, -44, -12, -113, -81, -112, -80, -111, -79, -110, -78, -109, -75, -76, -67, -107, -66, -106, -74, -105,
                    -73, -77, -34, -108, -2, 80, 112, 81, 113, 82, 114, 83, 115, 84, 116, 85, 117, -38, -6, -39, -7, -100, -4,
                    -99, -5, -98, -8, -65, -33, -70, -47, -69, -41, -68, -40, -1, -26, -71, -15, 86, 118, 87, 119, 88, 120, 89,
                    121, -35, -3, -97, -49, 20, -42, 25, -37, 30, -36, 90, 122, -128, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -114, 0,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -98, 0},

            // BKHCM1,3
            {65, 97, -128, -66, -127, -65, -126, -64, -125, -63, -124, -62, -97, -35, 126, -34, -95, -33, -94, -32, -93,
                    -31, -92, -30, -103, -41, -102, -40, -101, -39, -100, -38, -99, -37, -104, -36, 66, 98, 67, 99, 68, 100,
                    125, -67, 69, 101, -123, -61, -122, -60, -121, -59, -120, -58, -119, -57, -91, -29, -90, -28, -89, -27, -88,
                    -26, -87, -25, -86, -24, 70, 102, 71, 103, 72, 104, 73, 105, -118, -56, -117, -55, -116, -54, -115, -53,
                    -114, -52, 74, 106, 75, 107, 76, 108, 77, 109, 78, 110, 79, 111, -113, -51, -112, -50, -111, -49, -110, -48,
                    -109, -47, -85, -23, -84, -22, -83, -21, -82, -20, -81, -19, -80, -18, -79, -17, -78, -16, -77, -15, -76,
                    -14, -75, -13, -74, -12, 80, 112, 81, 113, 82, 114, 83, 115, 84, 116, 85, 117, -108, -46, -107, -45, -106,
                    -44, -105, -43, -104, -42, -73, -11, -72, -10, -71, -9, -70, -8, -69, -7, -68, -6, 86, 118, 87, 119, 88,
                    120, 89, 121, 123, -5, 94, -4, 96, -3, 124, -2, -114, -1, 90, 122, -128, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    -114, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -98, 0},

            // VIETWAREF,4
            {65, 97, -64, -64, -86, -86, -74, -74, -70, -70, -63, -63, -105, -95, -54, -54, -57, -57, -56, -56, -55,
                    -55, -53, -53, -106, -97, -59, -59, -62, -62, -61, -61, -60, -60, -58, -58, 66, 98, 67, 99, 68, 100, -104,
                    -94, 69, 101, -49, -49, -52, -52, -51, -51, -50, -50, -47, -47, -103, -93, -43, -43, -46, -46, -45, -45,
                    -44, -44, -42, -42, 70, 102, 71, 103, 72, 104, 73, 105, -37, -37, -40, -40, -39, -39, -38, -38, -36, -36,
                    74, 106, 75, 107, 76, 108, 77, 109, 78, 110, 79, 111, -30, -30, -33, -33, -32, -32, -31, -31, -29, -29,
                    -102, -92, -25, -25, -28, -28, -27, -27, -26, -26, -24, -24, -101, -91, -20, -20, -23, -23, -22, -22, -21,
                    -21, -19, -19, 80, 112, 81, 113, 82, 114, 83, 115, 84, 116, 85, 117, -14, -14, -18, -18, -17, -17, -15, -15,
                    -13, -13, -100, -89, -9, -9, -12, -12, -11, -11, -10, -10, -8, -8, 86, 118, 87, 119, 88, 120, 89, 121, -4,
                    -4, -7, -7, -6, -6, -5, -5, -1, -1, 90, 122, -128, -126, -125, -124, -123, -122, -121, -120, -119, -118,
                    -117, -116, -114, -111, -110, -109, -108, -107, 0, 0, 0, 0, 0, 0, 0, -98, 0},

            // VASCII,5
            {65, 97, 65, 97, 65, 97, 65, 97, 65, 97, 65, 97, 65, 97, 65, 97, 65, 97, 65, 97, 65, 97, 65, 97, 65, 97, 65,
                    97, 65, 97, 65, 97, 65, 97, 65, 97, 66, 98, 67, 99, 68, 100, 68, 100, 69, 101, 69, 101, 69, 101, 69, 101,
                    69, 101, 69, 101, 69, 101, 69, 101, 69, 101, 69, 101, 69, 101, 69, 101, 70, 102, 71, 103, 72, 104, 73, 105,
                    73, 105, 73, 105, 73, 105, 73, 105, 73, 105, 74, 106, 75, 107, 76, 108, 77, 109, 78, 110, 79, 111, 79, 111,
                    79, 111, 79, 111, 79, 111, 79, 111, 79, 111, 79, 111, 79, 111, 79, 111, 79, 111, 79, 111, 79, 111, 79, 111,
                    79, 111, 79, 111, 79, 111, 79, 111, 80, 112, 81, 113, 82, 114, 83, 115, 84, 116, 85, 117, 85, 117, 85, 117,
                    85, 117, 85, 117, 85, 117, 85, 117, 85, 117, 85, 117, 85, 117, 85, 117, 85, 117, 86, 118, 87, 119, 88, 120,
                    89, 121, 89, 121, 89, 121, 89, 121, 89, 121, 89, 121, 90, 122, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}
    };

    /**
     * Rows are charsets 6 to 10 minus CONV_CHARSET_MBYTE, with the same position meaning as
     * SingleByteTables. Codes are 16-bit values stored as signed shorts, so every lookup masks
     * them with 0xffff, and the converters emit them low byte first. Row 4 holds UTF-16 code
     * units, which is why the Unicode helpers decode with UTF-16LE.
     */
    public static final short DoubleByteTables[][] = {
            // VNIWIN,6
            {65, 97, -9919, -1695, -10175, -1951, -9407, -1183, -10943, -2719,
                    -12479, -4255, -15807, -7583, -16063, -7839, -16319, -8095, -15039, -6815, -15551, -7327, -15295, -7071,
                    -13759, -5535, -14015, -5791, -14271, -6047, -9663, -1439, -9151, -927, -13503, -5279, 66, 98, 67, 99, 68,
                    100, 209, 241, 69, 101, -9915, -1691, -10171, -1947, -9403, -1179, -10939, -2715, -12475, -4251, -15803,
                    -7579, -16059, -7835, -16315, -8091, -15035, -6811, -15547, -7323, -15291, -7067, 70, 102, 71, 103, 72, 104,
                    73, 105, 205, 237, 204, 236, 198, 230, 211, 243, 210, 242, 74, 106, 75, 107, 76, 108, 77, 109, 78, 110, 79,
                    111, -9905, -1681, -10161, -1937, -9393, -1169, -10929, -2705, -12465, -4241, -15793, -7569, -16049, -7825,
                    -16305, -8081, -15025, -6801, -15537, -7313, -15281, -7057, 212, 244, -9772, -1548, -10028, -1804, -9260,
                    -1036, -10796, -2572, -12332, -4108, 80, 112, 81, 113, 82, 114, 83, 115, 84, 116, 85, 117, -9899, -1675,
                    -10155, -1931, -9387, -1163, -10923, -2699, -12459, -4235, 214, 246, -9770, -1546, -10026, -1802, -9258,
                    -1034, -10794, -2570, -12330, -4106, 86, 118, 87, 119, 88, 120, 89, 121, -9895, -1671, -10151, -1927, -9383,
                    -1159, -10919, -2695, 206, 238, 90, 122, 128, 130, 131, 132, 133, 134, 135, 136, 137, 138, 139, 140, 142,
                    145, 146, 147, 148, 149, 150, 151, 152, 153, 154, 155, 156, 158, 159},

            // BKHCM2,7
            {65, 97, -16063, -7839, -15807, -7583, -15551, -7327, -15295, -7071, -15039, -6815, 202, 234, -13366, -5142,
                    -13110, -4886, -12854, -4630, -12598, -4374, -14902, -6678, 217, 249, -14631, -6407, -14375, -6151, -14119,
                    -5895, -13863, -5639, -14887, -6663, 66, 98, 67, 99, 68, 100, 192, 224, 69, 101, -16059, -7835, -15803,
                    -7579, -15547, -7323, -15291, -7067, -15035, -6811, 207, 239, -13361, -5137, -13105, -4881, -12849, -4625,
                    -12593, -4369, -6705, -6673, 70, 102, 71, 103, 72, 104, 73, 105, 209, 241, 210, 242, 211, 243, 212, 244,
                    213, 245, 74, 106, 75, 107, 76, 108, 77, 109, 78, 110, 79, 111, -16049, -7825, -15793, -7569, -15537, -7313,
                    -15281, -7057, -15025, -6801, 214, 246, -13354, -5130, -13098, -4874, -12842, -4618, -12586, -4362, -14890,
                    -6666, 218, 250, -15910, -7686, -15654, -7430, -15398, -7174, -15142, -6918, -14886, -6662, 80, 112, 81,
                    113, 82, 114, 83, 115, 84, 116, 85, 117, -16043, -7819, -15787, -7563, -15531, -7307, -15275, -7051, -15019,
                    -6795, 219, 251, -15909, -7685, -15653, -7429, -15397, -7173, -15141, -6917, -14885, -6661, 86, 118, 87,
                    119, 88, 120, 89, 121, -16039, -7815, -15783, -7559, -15527, -7303, -15271, -7047, -15015, -6791, 90, 122,
                    128, 130, 131, 132, 133, 134, 135, 136, 137, 138, 139, 140, 142, 145, 146, 147, 148, 149, 150, 151, 152,
                    153, 154, 155, 156, 158, 159},

            // VIETWAREX,8
            {65, 97, -12479, -4255, -13247, -5023, -12991, -4767, -12735, -4511, -9407, -1183, 193, 225, -9535, -1311,
                    -10559, -2335, -10047, -1823, -9791, -1567, -9279, -1055, 192, 224, -10816, -2592, -11584, -3360, -11328,
                    -3104, -11072, -2848, -9280, -1056, 66, 98, 67, 99, 68, 100, 194, 226, 69, 101, -12475, -4251, -13243,
                    -5019, -12987, -4763, -12731, -4507, -9403, -1179, 195, 227, -9533, -1309, -10557, -2333, -10045, -1821,
                    -9789, -1565, -9277, -1053, 70, 102, 71, 103, 72, 104, 73, 105, 202, 234, 199, 231, 200, 232, 201, 233, 203,
                    235, 74, 106, 75, 107, 76, 108, 77, 109, 78, 110, 79, 111, -12465, -4241, -13233, -5009, -12977, -4753,
                    -12721, -4497, -9137, -913, 196, 228, -9532, -1308, -10556, -2332, -10044, -1820, -9788, -1564, -9020, -796,
                    197, 229, -12347, -4123, -13115, -4891, -12859, -4635, -12603, -4379, -9019, -795, 80, 112, 81, 113, 82,
                    114, 83, 115, 84, 116, 85, 117, -12459, -4235, -13227, -5003, -12971, -4747, -12715, -4491, -9387, -1163,
                    198, 230, -12346, -4122, -13114, -4890, -12858, -4634, -12602, -4378, -9274, -1050, 86, 118, 87, 119, 88,
                    120, 89, 121, -12455, -4231, -13223, -4999, -12967, -4743, -12711, -4487, -11943, -3719, 90, 122, 128, 130,
                    131, 132, 133, 134, 135, 136, 137, 138, 139, 140, 142, 145, 146, 147, 148, 149, 150, 151, 152, 153, 154,
                    155, 156, 158, 159},

            // WINCP1258,9
            {65, 97, -5055, -5023, -13247, -13215, -11711, -11679, -8639, -8607, -3519, -3487, 194, 226, -4926, -4894,
                    -13118, -13086, -11582, -11550, -8510, -8478, -3390, -3358, 195, 227, -4925, -4893, -13117, -13085, -11581,
                    -11549, -8509, -8477, -3389, -3357, 66, 98, 67, 99, 68, 100, 208, 240, 69, 101, -5051, -5019, -13243,
                    -13211, -11707, -11675, -8635, -8603, -3515, -3483, 202, 234, -4918, -4886, -13110, -13078, -11574, -11542,
                    -8502, -8470, -3382, -3350, 70, 102, 71, 103, 72, 104, 73, 105, -5047, -5015, -13239, -13207, -11703,
                    -11671, -8631, -8599, -3511, -3479, 74, 106, 75, 107, 76, 108, 77, 109, 78, 110, 79, 111, -5041, -5009,
                    -13233, -13201, -11697, -11665, -8625, -8593, -3505, -3473, 212, 244, -4908, -4876, -13100, -13068, -11564,
                    -11532, -8492, -8460, -3372, -3340, 213, 245, -4907, -4875, -13099, -13067, -11563, -11531, -8491, -8459,
                    -3371, -3339, 80, 112, 81, 113, 82, 114, 83, 115, 84, 116, 85, 117, -5035, -5003, -13227, -13195, -11691,
                    -11659, -8619, -8587, -3499, -3467, 221, 253, -4899, -4867, -13091, -13059, -11555, -11523, -8483, -8451,
                    -3363, -3331, 86, 118, 87, 119, 88, 120, 89, 121, -5031, -4999, -13223, -13191, -11687, -11655, -8615,
                    -8583, -3495, -3463, 90, 122, 128, 130, 131, 132, 133, 134, 135, 136, 137, 138, 139, 140, 142, 145, 146,
                    147, 148, 149, 150, 151, 152, 153, 154, 155, 156, 158, 159},

            // UNICODE,10
            {65, 97, 193, 225, 192, 224, 7842, 7843, 195, 227, 7840, 7841, 194, 226, 7844, 7845, 7846, 7847, 7848, 7849,
                    7850, 7851, 7852, 7853, 258, 259, 7854, 7855, 7856, 7857, 7858, 7859, 7860, 7861, 7862, 7863, 66, 98, 67,
                    99, 68, 100, 272, 273, 69, 101, 201, 233, 200, 232, 7866, 7867, 7868, 7869, 7864, 7865, 202, 234, 7870,
                    7871, 7872, 7873, 7874, 7875, 7876, 7877, 7878, 7879, 70, 102, 71, 103, 72, 104, 73, 105, 205, 237, 204,
                    236, 7880, 7881, 296, 297, 7882, 7883, 74, 106, 75, 107, 76, 108, 77, 109, 78, 110, 79, 111, 211, 243, 210,
                    242, 7886, 7887, 213, 245, 7884, 7885, 212, 244, 7888, 7889, 7890, 7891, 7892, 7893, 7894, 7895, 7896, 7897,
                    416, 417, 7898, 7899, 7900, 7901, 7902, 7903, 7904, 7905, 7906, 7907, 80, 112, 81, 113, 82, 114, 83, 115,
                    84, 116, 85, 117, 218, 250, 217, 249, 7910, 7911, 360, 361, 7908, 7909, 431, 432, 7912, 7913, 7914, 7915,
                    7916, 7917, 7918, 7919, 7920, 7921, 86, 118, 87, 119, 88, 120, 89, 121, 221, 253, 7922, 7923, 7926, 7927,
                    7928, 7929, 7924, 7925, 90, 122, 8364, 8353, 402, 8222, 8230, 8224, 8225, 710, 8240, 352, 8249, 338, 381,
                    8216, 8217, 8220, 8221, 8226, 8211, 8212, 732, 8482, 353, 8250, 339, 382, 376}
    };

    /**
     * Returns the upper-cased first byte of each space-separated word in the VASCII form of
     * testString; "Father And Monther And I!" gives "FAMAI". Needs fastFoundInit, because
     * fromXString uses the fast search.
     */
    static String getFirstLetter(String testString) {
        StringBuilder sb = new StringBuilder();
        byte[] array = fromXString(testString);
        for (int i = 0; i < array.length; i++) {
            if (i == 0) {
                // Only byte 32 separates words, so a leading space is skipped and the next
                // non-space byte is taken.
                if (array[i] != 32) {
                    sb.append((char) array[i]);
                }
            } else {
                if (array[i - 1] == 32 && array[i] != 32) {
                    sb.append((char) array[i]);
                }
            }
        }
        // toUpperCase without a Locale uses the default locale.
        return sb.toString().toUpperCase();
    }

    public static void main(String[] argc) {
        // Must come first: toString and getFirstLetter use the sorted lists that this fills.
        fastFoundInit();
        // The trailing 0 ends the input, since strlen stops there and nothing after it is
        // converted.
        byte[] dv1 = {49, 50, 51, 52, 53, 54, 55, 56, 57, 64, 0};
        String d1 = VietnamCode.toString(dv1);
        System.out.printf("d1=(%s)\n", d1);


        byte[] dv2 = {79, -11, 67, 72, 65, -40, 79, 32,
                83, 79, -62, 78, 71, -62, 78, 71, 32,
                77, 65, 63, 65, 78, 72, 32,
                48, 85, -40, 78, 71, 0
        };

        // VNIWIN bytes decode to a Unicode String, which F2 below converts back through
        // fromXString.
        String d2 = VietnamCode.toString(dv2);
        System.out.printf("d2=(%s)\n", d2);

        // Prints FAMAI, the initials of the five space-separated words.
        System.out.printf("F1=(%s)\n", VietnamCode.getFirstLetter("Father And Monther And I!"));
        System.out.printf("F2=(%s)\n", VietnamCode.getFirstLetter(d2));
        System.out.printf("F3=(%s)\n", PingyinSet.getFirstLetter("\u6c49\u5b57\u5904\u7406!"));
    }
}
