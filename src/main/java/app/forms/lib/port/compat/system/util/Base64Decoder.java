/*
 * Decodes Base64 text into bytes, skipping any character that is neither in the alphabet nor '='.
 * The static table maps each char code to its 6-bit value, or to -1 for characters that are
 * skipped. decode counts the valid characters and the trailing '=' to size the output, then packs
 * four values at a time into three bytes.
 */
package app.forms.lib.port.compat.system.util;

import java.util.Arrays;

public final class Base64Decoder {
    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    private static final int[] DECODE_TABLE = new int[256];

    static {
        Arrays.fill(DECODE_TABLE, -1);
        for (int i = 0, iS = ALPHABET.length; i < iS; i++) DECODE_TABLE[ALPHABET[i]] = i;
        // Include the padding character as a valid BASE64 char
        DECODE_TABLE['='] = 0;
    }

    public static final byte[] decode(final String doc) {
        final int docSize = doc == null ? 0 : doc.length();
        if (docSize == 0) return new byte[0];

        int invalidCount = 0;
        // Char codes above 255 fall outside the table and throw. A result of null means the count
        // of valid characters is not a multiple of four.
        for (int i = 0; i < docSize; i++) if (DECODE_TABLE[doc.charAt(i)] < 0) invalidCount++;
        final int docLength = docSize - invalidCount;
        if (docLength % 4 != 0) return null;

        // Count trailing padding characters
        int numberOfPad = 0;
        int pos = docSize;
        while (pos-- > 1 && DECODE_TABLE[doc.charAt(pos)] <= 0) {
            if (doc.charAt(pos) == '=') numberOfPad++;
        }

        // Example: 8 valid characters ending in one '=' give 8*6>>3 = 6, minus 1, so 5 bytes.
        final int bytesLength = (docLength * 6 >> 3) - numberOfPad;

        final byte[] bytes = new byte[bytesLength];

        for (int docIndex = 0, bytesIndex = 0; bytesIndex < bytesLength; ) {
            int block = 0;
            for (int tetrad = 0; tetrad < 4; tetrad++) {
                final int bit = DECODE_TABLE[doc.charAt(docIndex++)];
                // Each value fills 6 bits of a 24-bit block, starting at bit 18. A skipped
                // character decrements tetrad, so the same slot is filled by the next character.
                if (bit >= 0) block |= bit << 18 - tetrad * 6;
                else tetrad--;
            }
            bytes[bytesIndex++] = (byte) (block >> 16);
            if (bytesIndex < bytesLength) {
                bytes[bytesIndex++] = (byte) (block >> 8);
                if (bytesIndex < bytesLength) bytes[bytesIndex++] = (byte) block;
            }
        }
        return bytes;
    }
}
