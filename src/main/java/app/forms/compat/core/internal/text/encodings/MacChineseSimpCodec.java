package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 10008 (x-mac-chinesesimp), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class MacChineseSimpCodec extends SingleByteCoder {
    /**
     * The code page number is all SingleByteCoder is given to choose the conversion.
     */
    public MacChineseSimpCodec() {
        super(10008);
    }
}
