/*
 * Serves as the base for encodings that map each char to exactly one byte. It checks array bounds,
 * sizes buffers and runs the copy loops, calling the subclass's encodeChar or decodeByte once per
 * element. Because one char always yields one byte and one byte one char, the count methods return
 * their input count once the range checks pass. The encoder from createEncoder keeps no state
 * between calls and forwards to the same methods.
 */
package app.lib.text.encoding.port.runtime.codepages;

import app.forms.runtime.compat.system.text.CharEncoder;
import app.forms.runtime.compat.system.text.Encoding;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

public abstract class TimeZoneOffset extends Encoding {
    /**
     * Called once per char by encodeInto, and whatever byte it returns is written as is, since the
     * loop has no error path.
     */
    protected abstract byte encodeChar(char c);

    public TimeZoneOffset(int codePage) {
        super(codePage);
    }

    @Override
    public int getByteCount(char[] chars, int charIndex, int charCount) {
        if (chars == null) {
            throw new ArgumentNullException("chars");
        } else if (charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException("charIndex");
        } else if (charCount < 0 || charCount > chars.length - charIndex) {
            throw new ArgumentOutOfRangeException("charCount");
        } else {
            // After the checks above, charCount never exceeds chars.length - charIndex, so this
            // min always equals charCount; for example, 10 chars, index 3 and count 4 gives 4.
            return Math.min(chars.length - charIndex, charCount);
        }
    }

    @Override
    public int getMaxEncodedBytes(int charCount) {
        if (charCount >= 0) {
            // Allows one byte beyond the char count, so a count of zero gives 1.
            return charCount + 1;
        }
        throw new ArgumentOutOfRangeException("charCount");
    }

    @Override
    public int getMaxByteCount(int charCount) {
        if (charCount >= 0) {
            return charCount;
        }
        throw new ArgumentOutOfRangeException("byteCount");
    }

    @Override
    public int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        if (chars == null) {
            throw new ArgumentNullException("chars");
        } else if (bytes == null) {
            throw new ArgumentNullException("bytes");
        } else if (charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException("charIndex");
        } else if (charCount < 0 || charCount > chars.length - charIndex) {
            throw new ArgumentOutOfRangeException("charCount");
        } else if (byteIndex < 0 || byteIndex > bytes.length) {
            throw new ArgumentOutOfRangeException("byteIndex");
        } else if (bytes.length - byteIndex < charCount) {
            throw new ArgumentException("byteIndex");
        } else {
            // Output room was checked before any byte is written, so a buffer that is too small
            // throws and leaves bytes unchanged rather than partly filled.
            int remaining = charCount;
            while (true) {
                // c holds the count left after this step. The loop runs exactly charCount times
                // and returns charCount, so a charCount of 0 writes nothing and returns 0.
                int c = remaining - 1;
                if (remaining <= 0) {
                    return charCount;
                }
                bytes[byteIndex] = encodeChar(chars[charIndex]);
                byteIndex++;
                charIndex++;
                remaining = c;
            }
        }
    }

    @Override
    public int getCharCount(byte[] bytes, int byteIndex, int byteCount) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        } else if (byteIndex < 0 || byteIndex > bytes.length) {
            throw new ArgumentOutOfRangeException("index");
        } else if (byteCount < 0 || byteCount > bytes.length - byteIndex) {
            throw new ArgumentOutOfRangeException("count");
        } else {
            // One byte always gives one char, so the char count is the byte count.
            return byteCount;
        }
    }

    /**
     * Called once per byte by getChars with the raw signed byte, so any subclass that handles
     * values above 127 has to mask the byte itself.
     */
    protected abstract char decodeByte(byte b);

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        } else if (chars == null) {
            throw new ArgumentNullException("chars");
        } else if (byteIndex < 0 || byteIndex > bytes.length) {
            throw new ArgumentOutOfRangeException("byteIndex");
        } else if (byteCount < 0 || byteCount > bytes.length - byteIndex) {
            throw new ArgumentOutOfRangeException("byteCount");
        } else if (charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException("charIndex");
        } else if (chars.length - charIndex < byteCount) {
            throw new ArgumentException("charIndex");
        } else {
            // As in encodeInto, room in chars is confirmed before decoding starts, and each byte
            // fills one slot; a byteCount of 0 writes nothing and returns 0.
            int remaining = byteCount;
            while (true) {
                int c = remaining - 1;
                if (remaining <= 0) {
                    return byteCount;
                }
                chars[charIndex] = decodeByte(bytes[byteIndex]);
                charIndex++;
                byteIndex++;
                remaining = c;
            }
        }
    }

    /** Stateless encoder: one byte per char through this encoding's mapping. */
    @Override
    public CharEncoder createEncoder() {
        // The anonymous encoder holds only this reference and ignores flush, because no partial
        // input is ever carried from one call to the next.
        final TimeZoneOffset owner = this;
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
