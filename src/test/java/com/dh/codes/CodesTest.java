/*
 * Checks with plain JUnit how CodepageSet picks a charset for Korean text and decodes Baltic
 * bytes, and how VietnamCode lower-cases, converts and takes first letters of Vietnamese text.
 * Tests that read VietnamCode's lists call fastFoundInit first; one test instead runs main in a
 * fresh class loader so those lists start empty.
 */
package com.dh.codes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.junit.Test;

import java.net.URL;
import java.net.URLClassLoader;

/** Charsets and the Vietnamese converter, plain JUnit. */
public class CodesTest {

    // --- CodepageSet

    @Test
    public void balticCodepageDecodesBaltic() throws Exception {
        assertEquals("\u0105", new String(new byte[]{(byte) 0xE0}, CodepageSet.CODEPAGE_BALTIC));
    }

    @Test
    public void koreanSyllablesGiveEucKrByName() {
        assertEquals(CodepageSet.CODEPAGE_EUC_KR, CodepageSet.checkCodeByName("\uc0ac\ub791"));
    }

    @Test
    public void koreanSyllablesGiveEucKrByChar() {
        // Latin text before the Hangul leaves the result at EUC-KR.
        assertEquals(CodepageSet.CODEPAGE_EUC_KR, CodepageSet.checkCodeByChar("Love \uc0ac\ub791"));
    }

    // --- VietnamCode

    /** Run in a loader of its own, so no earlier fastFoundInit has filled the lists. */
    @Test
    public void mainRunsOnAFreshClass() throws Exception {
        URL classes = VietnamCode.class.getProtectionDomain().getCodeSource().getLocation();
        URL pinyin = PinyinHelper.class.getProtectionDomain().getCodeSource().getLocation();
        // A null parent makes the loader load VietnamCode anew, with fresh statics, so the
        // pinyin4j location is listed for the classes it names.
        try (URLClassLoader fresh = new URLClassLoader(new URL[]{classes, pinyin}, null)) {
            fresh.loadClass(VietnamCode.class.getName()).getMethod("main", String[].class)
                    .invoke(null, (Object) new String[0]);
        }
    }

    @Test
    public void lowerCasesAVisciiLetterAbove0x7f() {
        VietnamCode.fastFoundInit();
        byte[] s = {(byte) 0xC1, 0}; // VISCII Á
        // The array is changed in place.
        VietnamCode.vstr_lowcase(s);
        assertEquals((byte) 0xE1, s[0]); // á
    }

    @Test
    public void fromStringGivesVniWin() {
        // Á is A (0x41) plus the VNI-WIN acute mark 0xD9
        assertArrayEquals(new byte[]{0x41, (byte) 0xD9}, VietnamCode.fromString("\u00c1"));
    }

    @Test
    public void firstLettersOfAccentedWords() {
        VietnamCode.fastFoundInit();
        // One upper-case initial per word, with the accents dropped.
        assertEquals("OD", VietnamCode.getFirstLetter("\u1ede \u0110\u00e2u")); // Ở Đâu
    }

    @Test
    public void byteToCharKeepsAHighLowByte() {
        // The byte is read unsigned, so 0xE1 gives U+00E1, not a negative value.
        assertEquals('\u00e1', VietnamCode.byteToCharArray(new byte[]{(byte) 0xE1, 0})[0]);
    }
}
