/*
 * Supplies a charset's coders and size bounds: getData builds a new HalfWidthKanaEscapes and
 * createStreamDecoder a new JisEscapeDetector on each call, and both size methods reject negative
 * counts with ArgumentOutOfRangeException2.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.lib.core.system.text.ByteCoder;
import app.forms.lib.core.system.text.CharCoder;

public class HalfWidthCharsetProvider extends AbstractCharsetCodec {
    public HalfWidthCharsetProvider() {
        super(50220);
    }

    @Override
    public CharCoder getData() {
        return new HalfWidthKanaEscapes();
    }

    @Override
    public int getMaxByteCount(int charCount) {
        if (charCount < 0) {
            throw new ArgumentOutOfRangeException2("charCount    ");
        }
        // For example, 10 chars allow 58 bytes.
        return charCount * 5 + 8;
    }

    @Override
    public  ByteCoder createStreamDecoder() {
        return new JisEscapeDetector();
    }


    @Override
    public int getMaxCharCount(int byteCount) {
        if (byteCount < 0) {
            throw new ArgumentOutOfRangeException2("byteCount");
        }
        // For example, 10 bytes allow 13 chars.
        return byteCount + 3;
    }
}
