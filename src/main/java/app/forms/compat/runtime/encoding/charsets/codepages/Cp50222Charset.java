/*
 * Describes code page 50222 to the charset layer, supplying new encoder and decoder objects and
 * worst-case buffer sizes for a given input length.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.lib.core.system.text.ByteCoder;
import app.forms.lib.core.system.text.CharCoder;

public class Cp50222Charset extends AbstractCharsetCodec {
    public Cp50222Charset() {
        super(50222);
    }

    @Override
    public CharCoder getData() {
        // A new instance is created on each call, so each caller gets its own encoder object.
        return new HalfwidthKanaMapper();
    }

    @Override
    public int getMaxByteCount(int charCount) {
        if (charCount >= 0) {
            // One byte more headroom than 50221: five per char plus nine, so 10 chars give 59. A
            // negative count throws.
            return charCount * 5 + 9;
        }
        throw new ArgumentOutOfRangeException2("charCount    ");
    }

    @Override
    public ByteCoder createStreamDecoder() {
        return new JisEscapeDetector();
    }

    @Override
    public int getMaxCharCount(int byteCount) {
        if (byteCount >= 0) {
            // Allows three chars beyond the byte count; for example, 10 bytes give 13.
            return byteCount + 3;
        }
        throw new ArgumentOutOfRangeException2("byteCount");
    }
}
