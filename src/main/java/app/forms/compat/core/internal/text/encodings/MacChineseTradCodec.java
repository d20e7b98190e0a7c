package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 10002 (x-mac-chinesetrad), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class MacChineseTradCodec extends SingleByteCoder {
    /**
     * The code page number is all SingleByteCoder is given to choose the conversion.
     */
    public MacChineseTradCodec() {
        super(10002);
    }
}
