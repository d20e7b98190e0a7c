package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 51949 (euc-kr), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp51949Codec extends SingleByteCoder {
    /**
     * The code page number is all SingleByteCoder is given to choose the conversion.
     */
    public Cp51949Codec() {
        super(51949);
    }
}
