/*
 * Describes code page 50221 to the charset layer, supplying new encoder and decoder objects and
 * worst-case buffer sizes for a given input length.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.lib.core.system.text.ByteCoder;
import app.forms.lib.core.system.text.CharCoder;

public class Cp50221Charset extends AbstractCharsetCodec {
    public Cp50221Charset() {
        super(50221);
    }

    @Override
    public CharCoder getData() {
        // A new instance is created on each call, so each caller gets its own encoder object.
        return new KatakanaByteEncoder();
    }

    @Override
    public int getMaxByteCount(int charCount) {
        if (charCount >= 0) {
            // Allows five bytes per char plus eight; for example, 10 chars give 58. A negative
            // count throws.
            return charCount * 5 + 8;
        }
        throw new ArgumentOutOfRangeException2("charCount    ");
    }

    @Override
    public ByteCoder createStreamDecoder() {
        return new Iso2022EscapeDetector();
    }

    @Override
    public int getMaxCharCount(int byteCount) {
        if (byteCount >= 0) {
            // Allows three chars beyond the byte count; for example, 10 bytes give 13. A negative
            // count throws.
            return byteCount + 3;
        }
        throw new ArgumentOutOfRangeException2("byteCount");
    }
}
