/*
 * Writes chars as UTF-8: one byte below 0x80, two below 0x800, three for other non-surrogate chars
 * and four for a high-low surrogate pair, with lone surrogates handed to the inherited surrogate
 * handling. encode measures the same sizes without writing; for a lone surrogate it asks the
 * fallback buffer for replacement chars and sizes each one. encodeChar and writeCodePoint write
 * through the shared helpers, so counted and written sizes follow the same ranges.
 */
package app.forms.core.compat.system.text.encoders;

import app.forms.runtime.compat.system.text.ComposableFont;
import app.forms.common.runtime.interop.system.core.CharCategory;

import java.util.ArrayList;
import java.util.List;

public class Utf8Encoder extends SurrogateEncoder {

    private static boolean isAscii(char c) {
        return c < '\u0080';
    }
    /**
     * Meant for chars from 0x80 to 0x7FF: the top five bits go after 110 and the low six after 10,
     * so 0x00E9 gives C3 A9.
     */
    private static void writeTwoBytes(OutputBuffer buffer, char c) {
        buffer.writeByte((byte)((c >> 6) | 0xC0));
        buffer.writeByte((byte)((c & 0x3F) | 0x80));
    }

    private static boolean fitsTwoBytes(char c) {
        return c < '\u0800';
    }

    private static boolean isNotSurrogate(char c) {
        return !CharCategory.isSurrogate(c);
    }

    /**
     * For non-surrogate chars from 0x800 up: four bits after 1110, then two groups of six after
     * 10, so 0x20AC gives E2 82 AC.
     */
    private static void writeThreeBytes(OutputBuffer buffer, char c) {
        buffer.writeByte((byte)((c >> 12) | 0xE0));
        buffer.writeByte((byte)(((c >> 6) & 0x3F) | 0x80));
        buffer.writeByte((byte)((c & 0x3F) | 0x80));
    }

    /**
     * Read position and exclusive limit over the chars that encode measures.
     */
    static final class CharCursor {

        public char[] chars;

        public int pos;

        public int limit;

        public CharCursor(char[] chars, int charIndex, int charCount, boolean flush) {
            this.chars = chars;
            this.pos = charIndex;
            this.limit = charIndex + charCount;
        }
    }

    public Utf8Encoder(ComposableFont fontProfile) {
        super(fontProfile);
    }

    @Override
    public int encode(char[] chars, int charIndex, int charCount, boolean flush) {
        CharCursor charCursor = new CharCursor(chars, charIndex, charCount, flush);
        int byteCount = 0;
        while (charCursor.pos < charCursor.limit) {
            char c = charCursor.chars[charCursor.pos++];
            if (isAscii(c)) {
                byteCount++;
            }
            else if (fitsTwoBytes(c)) {
                byteCount += 2;
            }
            else if (isNotSurrogate(c)){
                byteCount += 3;
            }
            else if (charCursor.pos < charCursor.limit &&
                    CharCategory.isSurrogatePair(c, charCursor.chars[charCursor.pos]))
            {
                // A high-low pair is measured together and both chars are consumed.
                charCursor.pos++;
                byteCount += 4;
            }
            else {
                // unpaired surrogate: count the bytes of its replacement chars
                int charPos = charCursor.pos;
                List<Character> replacementChars = new ArrayList<>();
                // The fallback buffer is drained and reset here just as flushReplacement does
                // while writing, so counting leaves it ready for reuse.
                if (this.state.fallback(c, charPos)) {
                    while (this.state.remaining() > 0) {
                        replacementChars.add(this.state.nextChar());
                    }
                    this.state.reset();
                }
                // Replacement chars are sized by the same ranges, with a surrogate among them
                // counted as four bytes.
                for (char c2 : replacementChars) {
                    if (isAscii(c2)) {
                        byteCount++;
                    }
                    else if (fitsTwoBytes(c2)) {
                        byteCount += 2;
                    }
                    else if (isNotSurrogate(c2)){
                        byteCount += 3;
                    }
                    else {
                        byteCount += 4;
                    }
                }
            }
        }
        return byteCount;
    }

    @Override
    protected int maxBytes(int charCount) {
        // Three bytes per char covers every non-surrogate char and a pair (four bytes for two
        // chars); the extra char covers a held-over high surrogate.
        return (charCount + 1) * 3;
    }

    @Override
    protected final void writeSurrogatePair(OutputBuffer buffer, char high, char low) {
        // 0x1F600 from D83D DE00 gives F0 9F 98 80: three bits after 11110, then three groups of
        // six after 10.
        int code = Character.toCodePoint(high, low);
        buffer.writeByte((byte)((code >> 18) | 0xF0));
        buffer.writeByte((byte)(((code >> 12) & 0x3F) | 0x80));
        buffer.writeByte((byte)(((code >> 6) & 0x3F) | 0x80));
        buffer.writeByte((byte)((code & 0x3F) | 0x80));
    }

    @Override
    protected final void writeCodePoint(OutputBuffer buffer, int code) {
        // Replacement chars from the fallback arrive here; the cast keeps the low 16 bits.
        char c = (char)code;
        if (isAscii(c)) {
            buffer.writeByte((byte)c);
        }
        else if (fitsTwoBytes(c)) {
            writeTwoBytes(buffer, c);
        }
        else if (isNotSurrogate(c)){
            writeThreeBytes(buffer, c);
        }
        else {
            this.handleSurrogate(buffer, c);
        }
    }

    @Override
    protected final void encodeChar(OutputBuffer buffer) {
        // Handles non-surrogate chars itself with the same ranges as writeCodePoint and sends only
        // surrogates to handleSurrogate.
        char c = buffer.chars[buffer.charPos++];
        if (isAscii(c)) {
            buffer.writeByte((byte)c);
        }
        else if (fitsTwoBytes(c)) {
            writeTwoBytes(buffer, c);
        }
        else if (isNotSurrogate(c)){
            writeThreeBytes(buffer, c);
        }
        else {
            this.handleSurrogate(buffer, c);
        }
    }
}
