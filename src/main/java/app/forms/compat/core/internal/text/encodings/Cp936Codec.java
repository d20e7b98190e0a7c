package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 936 (gb2312), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp936Codec extends SingleByteCoder {
    /**
     * The code page number is all SingleByteCoder is given to choose the conversion.
     */
    public Cp936Codec() {
        super(936);
    }
}
