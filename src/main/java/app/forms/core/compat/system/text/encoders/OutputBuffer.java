/*
 * Holds the cursor for one encode call: the input runs from charPos up to the exclusive charLimit,
 * and bytePos marks where the next byte goes in bytes; encoders advance both as they work.
 */
package app.forms.core.compat.system.text.encoders;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;

public class OutputBuffer {

    public char[] chars;

    public byte[] bytes;

    public int charPos;

    public int charLimit;

    public int bytePos;

    public boolean endOfInput;

    public OutputBuffer(
            char[] chars,
            int charIndex,
            int charCount,
            byte[] bytes,
            int byteIndex,
            boolean endOfInput)
    {
        this.chars = chars;
        this.bytes = bytes;
        this.charPos = charIndex;
        this.charLimit = charIndex + charCount;
        this.bytePos = byteIndex;
        this.endOfInput = endOfInput;
    }

    public void writeByte(byte b) {
        // Running out of room throws ArgumentException naming bytes, not an index error.
        if (this.bytePos >= this.bytes.length) {
            throw new ArgumentException("Insufficient Space", "bytes");
        }
        this.bytes[this.bytePos++] = b;
    }
}
