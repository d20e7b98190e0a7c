/*
 * Converts between four-character ASCII tags and their 32-bit big-endian numeric form, for example
 * "abcd" to 0x61626364 and back.
 */
package app.forms.fonts.core;

import app.forms.lib.core.system.text.CodePage;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;

final class TagCodec
{
    /**
     * Only the low 32 bits of n are used, and the most significant byte becomes the first
     * character.
     */
    public static String toTagString(final long n) {
        final byte[] bytes = { 0, 0, 0, 0 };
        bytes[0] = (byte)(n >> 24 & 0xFFL);
        bytes[1] = (byte)(n >> 16 & 0xFFL);
        bytes[2] = (byte)(n >> 8 & 0xFFL);
        bytes[3] = (byte)(n >> 0 & 0xFFL);
        return CodePage.getAscii().decode(bytes);
    }
    
    public static long toTagLong(final String s) {
        if (s.length() != 4) {
            throw new ArgumentOutOfRangeException("tag", "Length of tag must be 4");
        }
        final byte[] encodeString = CodePage.getAscii().encodeString(s);
        final int high = (encodeString[0] & 0xFF) << 24 | (encodeString[1] & 0xFF) << 16 | (encodeString[2] & 0xFF) << 8;
        return encodeString[3] & 0xFF | high;
    }
}
