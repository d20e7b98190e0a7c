package app.forms.engine.drawing.impl.util;

/**
 * Small checks and conversions on strings, numbers and bytes used by the drawing and PDF code.
 */
public final class StringChecks {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private StringChecks() {
    }

    /** True when s holds at least one non-whitespace char. */
    public static boolean hasText(String s) {
        // Null counts as having no text, and so does an empty or all-whitespace string.
        if (s == null) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** True when s is neither null nor empty. */
    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }

    /** True when every char of s is 7-bit ASCII. */
    public static boolean isAsciiOnly(String s) {
        // Throws on null, unlike hasText and isNotEmpty.
        for (int i = 0; i < s.length(); i++) {
            // Each UTF-16 char is tested alone, so a surrogate pair fails as two chars above 0x7F.
            if (s.charAt(i) > 0x7F) {
                return false;
            }
        }
        return true;
    }

    /** Case-insensitive equality of two names; null matches only null. */
    public static boolean matches(String a, String b) {
        // equalsIgnoreCase(null) is false, so a non-null a never matches a null b.
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /** True when token occurs in list, optionally ignoring case. */
    public static boolean containsToken(String list, String token, boolean ignoreCase) {
        if (list == null || token == null) {
            return false;
        }
        // A substring test, not a whole-token one: "ab" is found in "cab,d", and an empty token is
        // always found. toLowerCase uses the default locale.
        return ignoreCase ? list.toLowerCase().contains(token.toLowerCase()) : list.contains(token);
    }

    public static boolean isOdd(long value) {
        // Negatives work too: -3 has bit 0 set.
        return (value & 1) != 0;
    }

    /** Rounds to the nearest int, halves to even, as the runtime's int conversion does. */
    public static int toInt(double value) {
        // 2.5 gives 2 and 3.5 gives 4. Out-of-range values clamp to the int limits, and NaN gives
        // 0.
        return (int) Math.rint(value);
    }

    /** The eight bits of b, bit 0 first. */
    public static boolean[] flags(byte b) {
        boolean[] bits = new boolean[8];
        for (int i = 0; i < 8; i++) {
            // >> sign-extends, but only bits 0 to 7 are read, so negative bytes work.
            bits[i] = ((b >> i) & 1) != 0;
        }
        return bits;
    }

    /** Writes value into dst at offset, least significant byte first. */
    public static void writeInt(int value, byte[] dst, int offset) {
        // Little-endian, unlike BitWriter: 0x01020304 writes 04 03 02 01. Needs offset + 4 <=
        // dst.length.
        dst[offset] = (byte) value;
        dst[offset + 1] = (byte) (value >> 8);
        dst[offset + 2] = (byte) (value >> 16);
        dst[offset + 3] = (byte) (value >> 24);
    }

    /** The bytes as upper-case hex digits, two per byte. */
    public static String toHexString(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking after the shift drops the sign extension, so (byte) 0xAB gives "AB".
            out[2 * i] = HEX[(bytes[i] >> 4) & 0xF];
            out[2 * i + 1] = HEX[bytes[i] & 0xF];
        }
        return new String(out);
    }

    /** A new empty byte array. */
    public static byte[] emptyBytes() {
        return new byte[0];
    }

    /**
     * Reads up to count bytes from the stream's current position into a new array of that size;
     * past the end of the stream the rest of the array stays zero.
     */
    public static byte[] readHeaderBlock(app.forms.runtime.platform.io.AbstractStream stream, int count) {
        byte[] block = new byte[count];
        int filled = 0;
        while (filled < count) {
            // A read may return fewer bytes than asked, so this loops. A return of 0 or -1 ends
            // the loop and leaves the tail zero.
            int read = stream.read(block, filled, count - filled);
            if (read <= 0) {
                break;
            }
            filled += read;
        }
        return block;
    }
}
