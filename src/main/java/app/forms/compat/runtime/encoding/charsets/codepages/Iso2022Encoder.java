package app.forms.compat.runtime.encoding.charsets.codepages;

import java.util.HashMap;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.lib.core.system.text.CharCoder;

/**
 * ISCII 8-bit encoder for one script (the byte IsciiDecoder is built with), its inverse: chars
 * below U+00A0 are written as the byte of the same value, a char of the script as the byte
 * IsciiDecoder reads back as that char, and any other char as '?'. One byte a char. The table is
 * built once per script from the decoder itself.
 */
final class Iso2022Encoder extends CharCoder {
    /**
     * There is one table per script byte, shared by all instances and never cleared, guarded by
     * locking on this map.
     */
    private static final HashMap<Byte, HashMap<Character, Byte>> tables = new HashMap<Byte, HashMap<Character, Byte>>();
    private final HashMap<Character, Byte> table;

    Iso2022Encoder(byte script) {
        // The lock is held while building, so each script's table is built and stored once; it is
        // not changed after put.
        synchronized (tables) {
            HashMap<Character, Byte> t = tables.get(script);
            if (t == null) {
                t = new HashMap<Character, Byte>();
                IsciiDecoder decoder = new IsciiDecoder(script);
                char[] out = new char[4];
                // Highest byte first, so a char that two bytes decode to keeps its lowest byte.
                for (int b = 0xFF; b >= 0xA0; b--) {
                    // The decoder is cleared before every byte so that state from the previous
                    // byte cannot affect this one.
                    decoder.flush();
                    int n = decoder.encode(new byte[] {(byte) b}, 0, 1, out, 0, true);
                    // A byte that gives no char, several chars or '?' gets no entry, and its char
                    // then encodes as '?'.
                    if (n == 1 && out[0] != '?') {
                        t.put(out[0], (byte) b);
                    }
                }
                tables.put(script, t);
            }
            this.table = t;
        }
    }

    private byte encodeChar(char c) {
        if (c < 0xA0) {
            return (byte) c;
        }
        Byte b = table.get(c);
        return b != null ? b : (byte) '?';
    }

    /** The byte count: one byte a char. */
    @Override
    public int decode(char[] chars, int charIndex, int charCount, boolean endOfInput) {
        // The count needs no table, because every char becomes one byte.
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }
        if (charIndex < 0 || charCount < 0 || charCount > chars.length - charIndex) {
            throw new ArgumentOutOfRangeException2("charCount");
        }
        return charCount;
    }

    @Override
    public int encode(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean endOfInput) {
        // This is reused for the checks on chars, and its result is not needed.
        decode(chars, charIndex, charCount, endOfInput);
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        // charCount was already checked to be non-negative, so this also checks that every byte
        // has room.
        if (byteIndex < 0 || charCount > bytes.length - byteIndex) {
            throw new ArgumentOutOfRangeException2("byteIndex");
        }
        for (int i = 0; i < charCount; i++) {
            bytes[byteIndex + i] = encodeChar(chars[charIndex + i]);
        }
        return charCount;
    }
}
