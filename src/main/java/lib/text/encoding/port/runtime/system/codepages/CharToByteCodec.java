package lib.text.encoding.port.runtime.system.codepages;

import java.util.HashMap;

import app.forms.runtime.compat.system.text.CharEncoder;

/**
 * ISCII 8-bit encoder for one script, the inverse of IsciiDecoder: chars below U+00A0 are written
 * as the byte of the same value, a char of the script as the byte IsciiDecoder reads back as that
 * char, and any other char as '?'. The table is built once per script from the decoder itself.
 */
final class CharToByteCodec extends CharEncoder {
    /**
     * Shared by all instances and keyed by lead byte. All access goes through the synchronized
     * block in the constructor.
     */
    private static final HashMap<Byte, HashMap<Character, Byte>> tables = new HashMap<Byte, HashMap<Character, Byte>>();
    private final HashMap<Character, Byte> table;

    CharToByteCodec(byte defaultLead) {
        // The table for a script is built once; other threads wanting it wait here until it is in
        // the map.
        synchronized (tables) {
            HashMap<Character, Byte> t = tables.get(defaultLead);
            if (t == null) {
                t = new HashMap<Character, Byte>();
                IsciiDecoder decoder = new IsciiDecoder(defaultLead);
                char[] out = new char[4];
                // Highest byte first, so a char that two bytes decode to keeps its lowest byte.
                for (int b = 0xFF; b >= 0xA0; b--) {
                    // Reset before each byte, so state left by the previous byte does not change
                    // how this one decodes.
                    decoder.reset();
                    int n = decoder.getChars(new byte[] {(byte) b}, 0, 1, out, 0, true);
                    // A byte that decodes to '?' or to more than one char gets no entry, and such
                    // chars encode as '?'.
                    if (n == 1 && out[0] != '?') {
                        t.put(out[0], (byte) b);
                    }
                }
                tables.put(defaultLead, t);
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

    @Override
    public int encodeChars(char[] chars, int index, int count, boolean flush) {
        // One byte per char, so the byte count equals the char count.
        return count;
    }

    @Override
    public int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
        for (int i = 0; i < charCount; i++) {
            // The caller must provide room for charCount bytes starting at byteIndex.
            bytes[byteIndex + i] = encodeChar(chars[charIndex + i]);
        }
        return charCount;
    }
}
