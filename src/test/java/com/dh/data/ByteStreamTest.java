package com.dh.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The index checksums take each byte as unsigned. */
public class ByteStreamTest {
    private static ByteStream of(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) values[i];
        }
        ByteStream bs = new ByteStream();
        bs.setData(b, b.length);
        return bs;
    }

    /** Words 0x0180 and tail 0x90. */
    @Test
    public void checksum16TakesBytesUnsigned() {
        assertEquals(0x0110, of(0x80, 0x01, 0x90).getChecksum16Bit());
    }

    /** Words 0x04038281 and tail 0x8685. */
    @Test
    public void checksum32TakesBytesUnsigned() {
        assertEquals(0x04030404, of(0x81, 0x82, 0x03, 0x04, 0x85, 0x86).getChecksum32Bit());
    }
}
