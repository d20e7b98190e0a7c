package app.forms.runtime.core.system.security.cryptography;

/**
 * The DES keys whose encryption is its own inverse (weak) or the inverse of another key's
 * (semi-weak). Keys compare without their parity bits (the low bit of each byte).
 */
final class WeakKeyChecker {
    private static final long[] WEAK = {
        0x0101010101010101L, 0xFEFEFEFEFEFEFEFEL, 0xE0E0E0E0F1F1F1F1L, 0x1F1F1F1F0E0E0E0EL
    };

    private static final long[] SEMI_WEAK = {
        0x01FE01FE01FE01FEL, 0xFE01FE01FE01FE01L, 0x1FE01FE00EF10EF1L, 0xE01FE01FF10EF10EL,
        0x01E001E001F101F1L, 0xE001E001F101F101L, 0x1FFE1FFE0EFE0EFEL, 0xFE1FFE1FFE0EFE0EL,
        0x011F011F010E010EL, 0x1F011F010E010E01L, 0xE0FEE0FEF1FEF1FEL, 0xFEE0FEE0FEF1FEF1L
    };

    /**
     * Drops the low bit of each byte, so 0x01 and 0x00 in a byte compare equal.
     */
    private static final long PARITY_MASK = 0xFEFEFEFEFEFEFEFEL;

    private WeakKeyChecker() {
    }

    static boolean isWeak(byte[] key) {
        return matches(key, WEAK);
    }

    static boolean isSemiWeak(byte[] key) {
        return matches(key, SEMI_WEAK);
    }

    private static boolean matches(byte[] key, long[] keys) {
        // A key shorter than 8 bytes never matches. Only the first 8 bytes are read.
        if (key == null || key.length < 8) {
            return false;
        }
        long value = 0;
        for (int i = 0; i < 8; i++) {
            // Big-endian: key[0] becomes the top byte of value.
            value = value << 8 | (key[i] & 0xFF);
        }
        for (long k : keys) {
            if ((value & PARITY_MASK) == (k & PARITY_MASK)) {
                return true;
            }
        }
        return false;
    }
}
