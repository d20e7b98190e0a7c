package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 10001 (x-mac-japanese), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class MacJapaneseCodec extends SingleByteCoder {
    /**
     * The code page number is all SingleByteCoder is given to choose the conversion.
     */
    public MacJapaneseCodec() {
        super(10001);
    }
}
