package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 10000 (macintosh), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class MacRomanCodec extends SingleByteCoder {
    /**
     * The code page number is all SingleByteCoder is given to choose the conversion.
     */
    public MacRomanCodec() {
        super(10000);
    }
}
