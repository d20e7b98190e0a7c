/*
 * Converts between chars and UTF-7 bytes by hand, redoing the whole conversion on every call: the
 * count methods encode or decode the full range and measure the result, and the copy methods write
 * it out. Neither direction keeps state between calls, and the encoder from createEncoder
 * delegates to the same methods and ignores flush, so a base64 run split across two calls is
 * closed and reopened.
 */
package app.forms.runtime.compat.system.text;

import java.io.ByteArrayOutputStream;

/**
 * UTF-7 (code page 65000, RFC 2152). Letters, digits, the chars '(),-./:? and space, tab, CR and
 * LF stand for themselves; every other run of chars is written as '+', the modified base64 of its
 * UTF-16 big-endian units and a closing '-'. "+-" stands for '+'. Java has no UTF-7 charset, so
 * this class converts by itself.
 */
public class ArithmeticDecoder extends Encoding {
    private static final String BASE64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    private static final String DIRECT = "'(),-./:? \t\r\n";

    public ArithmeticDecoder() {
        super(65000);
    }

    private static boolean isDirect(char c) {
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || DIRECT.indexOf(c) >= 0;
    }

    private static byte[] encodeRange(char[] chars, int index, int count) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(count + 8);
        int i = index;
        int end = index + count;
        while (i < end) {
            char c = chars[i];
            if (isDirect(c)) {
                out.write(c);
                i++;
            } else if (c == '+') {
                out.write('+');
                out.write('-');
                i++;
            } else {
                out.write('+');
                int bits = 0;
                int nbits = 0;
                while (i < end && !isDirect(chars[i]) && chars[i] != '+') {
                    // Each char adds 16 bits and every full 6-bit group is written at once; older
                    // bits shift out of the int unused, as only the low nbits are still pending.
                    // For U+00E9 the groups 000000 and 001110 give 'A' and 'O'.
                    bits = (bits << 16) | chars[i++];
                    nbits += 16;
                    while (nbits >= 6) {
                        nbits -= 6;
                        out.write(BASE64.charAt((bits >> nbits) & 0x3F));
                    }
                }
                if (nbits > 0) {
                    // Leftover bits (4 or 2) are padded with zeros to one more digit: 1001 becomes
                    // 100100, 'k', so U+00E9 encodes as "+AOk-".
                    out.write(BASE64.charAt((bits << (6 - nbits)) & 0x3F));
                }
                // The closing '-' is always written, even before a direct char, so a following '-'
                // that the decoder reads is the one after it and is kept.
                out.write('-');
            }
        }
        return out.toByteArray();
    }

    private static String decodeRange(byte[] bytes, int index, int count) {
        StringBuilder sb = new StringBuilder(count);
        int i = index;
        int end = index + count;
        while (i < end) {
            // A byte outside a base64 run becomes the char of the same value, 0 to 255.
            char c = (char) (bytes[i++] & 0xFF);
            if (c != '+') {
                sb.append(c);
                continue;
            }
            if (i < end && bytes[i] == '-') {
                sb.append('+');
                i++;
                continue;
            }
            int bits = 0;
            int nbits = 0;
            while (i < end) {
                int v = BASE64.indexOf((char) (bytes[i] & 0xFF));
                if (v < 0) {
                    break;
                }
                i++;
                bits = (bits << 6) | v;
                nbits += 6;
                // Once 16 bits have gathered, one UTF-16 unit is emitted; fewer than 16 bits left
                // at the end of a run are padding and are dropped.
                if (nbits >= 16) {
                    nbits -= 16;
                    sb.append((char) ((bits >> nbits) & 0xFFFF));
                }
            }
            // The '-' that closes a base64 run is absorbed.
            if (i < end && bytes[i] == '-') {
                i++;
            }
        }
        return sb.toString();
    }

    @Override
    public int getByteCount(char[] chars, int index, int count) {
        return encodeRange(chars, index, count).length;
    }

    @Override
    public int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        byte[] encoded = encodeRange(chars, charIndex, charCount);
        System.arraycopy(encoded, 0, bytes, byteIndex, encoded.length);
        return encoded.length;
    }

    @Override
    public int getCharCount(byte[] bytes, int index, int count) {
        return decodeRange(bytes, index, count).length();
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        String s = decodeRange(bytes, byteIndex, byteCount);
        s.getChars(0, s.length(), chars, charIndex);
        return s.length();
    }

    @Override
    public CharEncoder createEncoder() {
        final ArithmeticDecoder owner = this;
        return new CharEncoder() {
            @Override
            public int encodeChars(char[] chars, int index, int count, boolean flush) {
                return owner.getByteCount(chars, index, count);
            }

            @Override
            public int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
                return owner.encodeInto(chars, charIndex, charCount, bytes, byteIndex);
            }
        };
    }
}
