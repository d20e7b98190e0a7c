package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 10017 (x-mac-ukrainian), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class MacUkraineCodec extends SingleByteCoder {
    /**
     * The code page number is all SingleByteCoder is given to choose the conversion.
     */
    public MacUkraineCodec() {
        super(10017);
    }
}
