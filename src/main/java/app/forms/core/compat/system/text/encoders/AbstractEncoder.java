/*
 * Turns a range of chars into bytes. encodeInto checks the arguments, builds an OutputBuffer
 * through the createBuffer hook, and calls encodeChar until the buffer's charPos reaches
 * charLimit. It then calls finish and returns the number of bytes written. encode counts bytes by
 * running that same path into a scratch array sized by maxBytes. Subclasses supply the per-char
 * encoding and the size bound, and may keep state between calls.
 */
package app.forms.core.compat.system.text.encoders;

import app.forms.runtime.compat.system.text.ComposableFont;
import app.forms.runtime.compat.system.text.EmfPlusIntArrayCodec;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

public abstract class AbstractEncoder {

    protected ComposableFont config;
    /**
     * Fallback buffer taken from the font profile at construction; subclasses ask it for
     * replacement chars when a char cannot be encoded.
     */
    protected EmfPlusIntArrayCodec state;

    protected AbstractEncoder(ComposableFont fontProfile) {
        this.config = fontProfile;
        this.state = fontProfile.createFallbackBuffer();
    }

    /**
     * Counts output bytes by running the full encode into a scratch array of maxBytes(charCount)
     * bytes and returning how many were written; any state a subclass keeps between calls is
     * changed by this as by a real encode.
     */
    public int encode(char[] chars, int charIndex, int charCount, boolean flush) {
        byte[] bytes = new byte[this.maxBytes(charCount)];
        return this.encodeInto(chars, charIndex, charCount, bytes, 0, flush);
    }

    /**
     * Must be an upper bound on the bytes one call can write, since encode sizes its scratch array
     * from it and OutputBuffer.writeByte throws once the array is full.
     */
    protected abstract int maxBytes(int charCount);

    public int encodeAll(char[] chars, int charIndex, int charCount) {
        return this.encode(chars, charIndex, charCount, true);
    }

    public int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
        if (chars == null)
            throw new ArgumentNullException("chars");
        if (bytes == null)
            throw new ArgumentNullException("bytes");
        // charIndex may equal chars.length, which only passes the next check with charCount 0.
        if (charIndex < 0 || charIndex > chars.length)
            throw new ArgumentOutOfRangeException("charIndex", "ArgRange_Array");
        if (charCount < 0 || charCount > chars.length - charIndex)
            throw new ArgumentOutOfRangeException("charCount", "ArgRange_Array");
        if (byteIndex < 0 || byteIndex > bytes.length)
            throw new ArgumentOutOfRangeException("byteIndex", "ArgRange_Array");
        // Empty input without flush returns before a buffer is built, so held-over state is left
        // as it is.
        if (charCount == 0 && !flush)
            return 0;
        OutputBuffer buffer = this.createBuffer(chars, charIndex, charCount, bytes, byteIndex, flush);
        // Each encodeChar call must advance buffer.charPos, or this loop never ends; a subclass
        // may consume more than one char per call.
        while (buffer.charPos < buffer.charLimit) {
            this.encodeChar(buffer);
        }
        this.finish(buffer);
        // Bytes written by this call only, e.g. byteIndex 4 and a final bytePos of 10 give 6.
        return buffer.bytePos - byteIndex;
    }

    public int encodeIntoAll(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        return this.encodeInto(chars, charIndex, charCount, bytes, byteIndex, true);
    }

    /**
     * Runs once after the last char, with the buffer at its final position, so a subclass can
     * write trailing bytes there.
     */
    protected void finish(OutputBuffer buffer) {
    }

    protected OutputBuffer createBuffer(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush)
    {
        return new OutputBuffer(
                chars,
                charIndex,
                charCount,
                bytes,
                byteIndex,
                flush);
    }

    protected abstract void encodeChar(OutputBuffer buffer);
}
