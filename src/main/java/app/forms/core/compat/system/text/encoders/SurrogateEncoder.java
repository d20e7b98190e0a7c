/*
 * Adds surrogate handling on top of AbstractEncoder. Non-surrogate chars go to writeCodePoint, and
 * a high surrogate followed by a low one goes to writeSurrogatePair. A lone surrogate is replaced
 * with the chars the fallback buffer supplies. A high surrogate that ends the input of a call
 * without flush is kept in highSurrogate, and createBuffer puts it in front of the next call's
 * chars.
 */
package app.forms.core.compat.system.text.encoders;

import app.forms.runtime.compat.system.text.ComposableFont;
import app.forms.common.runtime.interop.system.core.CharCategory;

public abstract class SurrogateEncoder extends AbstractEncoder {

    /**
     * '\0' means no high surrogate is held over.
     */
    private char highSurrogate = '\0';

    protected SurrogateEncoder(ComposableFont fontProfile) {
        super(fontProfile);
    }

    protected abstract void writeSurrogatePair(OutputBuffer buffer, char high, char low);

    /**
     * The caller has already advanced charPos past c, so charPos - 1 is c's own index and charPos
     * is the char after it.
     */
    protected final void handleSurrogate(OutputBuffer buffer, char c) {
        if (!Character.isHighSurrogate(c)) {
            this.flushReplacement(buffer, c, buffer.charPos - 1);
            return;
        }
        if (buffer.charPos >= buffer.charLimit) {
            if (buffer.endOfInput) {
                int charPos = buffer.charPos - 1;
                this.flushReplacement(buffer, c, charPos);
            }
            else {
                this.highSurrogate = c;
            }
            return;
        }
        char c1 = buffer.chars[buffer.charPos];
        if (!Character.isLowSurrogate(c1)) {
            this.flushReplacement(buffer, c, buffer.charPos);
            return;
        }
        // The low surrogate is consumed here, so the encode loop does not see it again.
        buffer.charPos++;
        this.writeSurrogatePair(buffer, c, c1);
    }

    protected final void flushReplacement(OutputBuffer buffer, char c, int charPos) {
        // When fallback returns false nothing is written for c; otherwise every replacement char
        // is drained through writeCodePoint and the buffer is reset for its next use.
        if (this.state.fallback(c, charPos)) {
            while (this.state.remaining() > 0) {
                this.writeCodePoint(buffer, this.state.nextChar());
            }
            this.state.reset();
        }
    }

    public void resetHighSurrogate() {
        this.highSurrogate = '\0';
    }

    @Override
    protected final OutputBuffer createBuffer(
            char[] chars,
            int charIndex,
            int charCount,
            byte[] bytes,
            int byteIndex,
            boolean flush)
    {
        char highSurrogate = this.highSurrogate;
        if (highSurrogate == '\0')
        {
            return new OutputBuffer(
                    chars,
                    charIndex,
                    charCount,
                    bytes,
                    byteIndex,
                    flush);
        }
        else
        {
            // prepend the high surrogate held over from the previous call
            char[] combined = new char[charCount + 1];
            combined[0] = highSurrogate;
            System.arraycopy(chars, charIndex, combined, 1, charCount);
            // Cleared before encoding so the held char is used once; positions passed to the
            // fallback are then relative to the combined array, where it sits at index 0.
            this.resetHighSurrogate();
            return new OutputBuffer(
                    combined,
                    0,
                    charCount + 1,
                    bytes,
                    byteIndex,
                    flush);
        }
    }

    protected abstract void writeCodePoint(OutputBuffer buffer, int code);

    @Override
    protected void encodeChar(OutputBuffer buffer) {
        char c = buffer.chars[buffer.charPos++];
        if (CharCategory.isSurrogate(c)) {
            this.handleSurrogate(buffer, c);
            return;
        }
        this.writeChar(buffer, c);
    }

    protected void writeChar(OutputBuffer buffer, char c) {
        this.writeCodePoint(buffer, c);
    }
}
