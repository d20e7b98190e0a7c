package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 10079 (x-mac-icelandic), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class MacIcelandCodec extends SingleByteCoder {
    /**
     * The code page number is all SingleByteCoder is given to choose the conversion.
     */
    public MacIcelandCodec() {
        super(10079);
    }
}
