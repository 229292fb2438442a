/*
 * Holds a music style's code, tag, song count and name, with a comparator that sorts styles by
 * name ignoring case; a null name throws.
 */
package com.dh.mega;

import java.util.Comparator;

public class MegaStyle {
    private static final boolean DEBUG = false;
    public int code, idTag, count;
    public String name;

    public void dump() {
    }

    public static class SortMegaStyle implements Comparator {
        public int compare(Object o1, Object o2) {
            MegaStyle ss1 = (MegaStyle) o1;
            MegaStyle ss2 = (MegaStyle) o2;

            return ss1.name.compareToIgnoreCase(ss2.name);
        }
    }
}
