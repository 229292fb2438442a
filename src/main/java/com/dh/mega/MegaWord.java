/*
 * Holds a word entry with its character, name, count and tag, plus a comparator that sorts entries
 * by name ignoring case; a null name throws.
 */
package com.dh.mega;

import java.util.Comparator;

public class MegaWord {
    private static final boolean DEBUG_SONGWORD = false;
    public int count, idTag, number;
    public char c;
    public String name;

    public void dump() {
    }

    public static class SortMegaWord implements Comparator {
        public int compare(Object o1, Object o2) {
            MegaWord ss1 = (MegaWord) o1;
            MegaWord ss2 = (MegaWord) o2;

            return ss1.name.compareToIgnoreCase(ss2.name);
        }
    }
}
