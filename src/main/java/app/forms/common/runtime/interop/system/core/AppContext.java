package app.forms.common.runtime.interop.system.core;

import java.security.SecureRandom;

/**
 * A 128-bit globally unique identifier (the port's Guid), held as its 16 bytes in the Windows
 * order: the first four bytes are a little-endian int, the next two pairs little-endian shorts,
 * and the last eight bytes as they come. The no-argument form is the empty (all-zero) id.
 */
public final class AppContext {
    private static final SecureRandom RANDOM = new SecureRandom();

    private final byte[] bytes = new byte[16];

    public AppContext() {
    }

    /**
     * From the 16 bytes of an id.
     */
    public AppContext(byte[] value) {
        if (value == null) {
            throw new IllegalArgumentException("b");
        }
        if (value.length != 16) {
            throw new IllegalArgumentException("Byte array for GUID must be exactly 16 bytes long.");
        }
        // The bytes are copied, so later changes to the caller's array do not change this id.
        System.arraycopy(value, 0, bytes, 0, 16);
    }

    /**
     * From text with 32 hex digits, with or without hyphens, braces or parentheses
     * ("6aedbd6d-3fb5-418a-83a6-7f45229dc872").
     */
    public AppContext(String value) {
        if (value == null) {
            throw new IllegalArgumentException("g");
        }
        String hex = value.trim();
        // Only a matching outer pair of braces or parentheses is stripped, after surrounding
        // whitespace is trimmed.
        if ((hex.startsWith("{") && hex.endsWith("}")) || (hex.startsWith("(") && hex.endsWith(")"))) {
            hex = hex.substring(1, hex.length() - 1);
        }
        // The hyphenated form is 36 characters, with hyphens at 8, 13, 18 and 23 (groups of 8, 4,
        // 4, 4 and 12 digits).
        if (hex.length() == 36) {
            if (hex.charAt(8) != '-' || hex.charAt(13) != '-' || hex.charAt(18) != '-' || hex.charAt(23) != '-') {
                throw new IllegalArgumentException("Unrecognized Guid format.");
            }
            hex = hex.replace("-", "");
        }
        // After stripping, any length other than 32 fails, for example 35 characters or 4
        // misplaced hyphens.
        if (hex.length() != 32) {
            throw new IllegalArgumentException("Guid should contain 32 digits with 4 dashes (xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx).");
        }
        byte[] ordered = new byte[16];
        for (int i = 0; i < 16; i++) {
            // Character.digit accepts upper and lower case hex letters and returns -1 for anything
            // else.
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("Unrecognized Guid format.");
            }
            ordered[i] = (byte) ((hi << 4) | lo);
        }
        // The text shows the first three groups most significant byte first.
        System.arraycopy(reorder(ordered), 0, bytes, 0, 16);
    }

    /**
     * A new random (version 4) id.
     */
    public static AppContext newId() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        // Version 4: the high nibble of stored byte 7 becomes 4. reorder shows that byte first in
        // the third group, so the group starts with 4.
        b[7] = (byte) ((b[7] & 0x0f) | 0x40);
        // Variant: the top two bits of byte 8 become 10, so the fourth group starts with 8, 9, a
        // or b.
        b[8] = (byte) ((b[8] & 0x3f) | 0x80);
        return new AppContext(b);
    }

    public static boolean areEqual(AppContext a, AppContext b) {
        // Two nulls are equal. Null never equals an id.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Swaps between the stored order and the order the text shows.
     */
    private static byte[] reorder(byte[] b) {
        // The first four bytes and each of the next two pairs are reversed, and the last eight
        // stay put. Applying it twice restores the input, so it converts both ways. For example,
        // stored 01 02 03 04 05 06 07 08 shows as 04030201-0605-0807.
        return new byte[] {b[3], b[2], b[1], b[0], b[5], b[4], b[7], b[6],
                b[8], b[9], b[10], b[11], b[12], b[13], b[14], b[15]};
    }

    /**
     * The 16 bytes in the stored order.
     */
    public byte[] toBytes() {
        // A copy, so callers cannot change the id through the returned array.
        return bytes.clone();
    }

    public AppContext copy() {
        return new AppContext(bytes);
    }

    public void copyTo(AppContext target) {
        // Overwrites all 16 bytes of target in place.
        System.arraycopy(bytes, 0, target.bytes, 0, 16);
    }

    /**
     * "D" (or null or empty): 8-4-4-4-12 hex digits; "N": 32 digits; "B": D in braces; "P": D in
     * parentheses. Letters are lower case.
     */
    public String toFormatString(String format) {
        StringBuilder sb = new StringBuilder(38);
        byte[] shown = reorder(bytes);
        // Format letters are case-insensitive, and null or empty means D.
        String f = format == null || format.isEmpty() ? "D" : format.toUpperCase();
        boolean hyphens = !f.equals("N");
        for (int i = 0; i < 16; i++) {
            // Hyphens go before shown bytes 4, 6, 8 and 10, which gives groups of 8, 4, 4, 4 and
            // 12 digits.
            if (hyphens && (i == 4 || i == 6 || i == 8 || i == 10)) {
                sb.append('-');
            }
            // Character.forDigit gives lower case letters a to f.
            sb.append(Character.forDigit((shown[i] >> 4) & 0xf, 16)).append(Character.forDigit(shown[i] & 0xf, 16));
        }
        switch (f) {
            case "D":
            case "N":
                return sb.toString();
            case "B":
                return "{" + sb + "}";
            case "P":
                return "(" + sb + ")";
            default:
                throw new IllegalArgumentException("Format String can be only \"D\", \"d\", \"N\", \"n\", \"P\", \"p\", \"B\" or \"b\".");
        }
    }

    @Override
    public String toString() {
        return toFormatString("D");
    }

    @Override
    public boolean equals(Object other) {
        // Equality and hash both go by the 16 bytes, so equal ids work as equal map keys.
        return other instanceof AppContext && java.util.Arrays.equals(((AppContext) other).bytes, bytes);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(bytes);
    }
}
