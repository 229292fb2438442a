/*
 * Holds one song's catalogue record as public fields that callers fill and read directly. It also
 * supplies a comparator that orders songs by name without regard to case, and a signed
 * byte-by-byte array comparison.
 */
package com.dh.mega;

import com.dh.codes.PingyinSet;

import java.util.Comparator;

public class MegaSong {
    private static final boolean DEBUG = false;
    private static final boolean DEBUG_SONGS = false;
    /**
     * Each field starts at zero and the strings start null; nothing in this class fills them in.
     */
    public int code = 0, idTag = 0, idSinger = 0, idLanguage = 0, idStyle = 0, idNumber = 0;
    public int type = 0, used = 0, mtvNumber = 0;
    public int midiPos = 0, midiSize = 0;
    public int mp3Pakage = 0, mp3Pos = 0, mp3Size = 0;
    public byte[] data = null;
    public String name = null, sortName = null, mSex = null, mKey = null, mCode = null, firstName = null, shortName = null;
    public boolean favorite = false, selected = false;

    public void dump() {
    }

    public String getFirstLetter() {
        // Keeps only the first character of what PingyinSet.getFirstLetter returns and upper-cases
        // it, so that result must be non-empty or subSequence throws
        // StringIndexOutOfBoundsException.
        return PingyinSet.getFirstLetter(name).subSequence(0, 1).toString().toUpperCase();
    }

    /**
     * Raw Comparator: both arguments are cast to MegaSong, and a null name throws
     * NullPointerException.
     */
    public static class SortMegaSong implements Comparator {
        public int compare(Object o1, Object o2) {
            MegaSong ss1 = (MegaSong) o1;
            MegaSong ss2 = (MegaSong) o2;

            return ss1.name.compareToIgnoreCase(ss2.name);
        }
    }

    /**
     * Compares bytes as signed values and returns the first difference, e.g. {1,2} vs {1,5} gives
     * -3; when one array is a prefix, the longer one's next byte is returned, so {1,2,7} vs {1,2}
     * gives 7.
     */
    public static int compareDataByte(byte array1[], byte array2[]) {
        int i = 0;
        while (i < array1.length && i < array2.length) {
            if (array1[i] != array2[i])
                return (array1[i] - array2[i]);
            i++;
        }
        if (array1.length > i)
            return (int)(array1[i]);
        else if (array2.length > i)
            return (0-array2[i]);
        else
            return 0;
    }
}
