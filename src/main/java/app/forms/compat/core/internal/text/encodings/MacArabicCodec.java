package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 10004 (x-mac-arabic), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class MacArabicCodec extends SingleByteCoder {
    /**
     * The code page number is all SingleByteCoder is given to choose the conversion.
     */
    public MacArabicCodec() {
        super(10004);
    }
}
