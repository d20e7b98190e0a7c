package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 10081 (x-mac-turkish), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class MacTurkishCodec extends SingleByteCoder {
    /**
     * The code page number is all SingleByteCoder is given to choose the conversion.
     */
    public MacTurkishCodec() {
        super(10081);
    }
}
