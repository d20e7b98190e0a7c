package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 949 (ks_c_5601-1987), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp949Codec extends SingleByteCoder {
    /**
     * The code page number is all SingleByteCoder is given to choose the conversion.
     */
    public Cp949Codec() {
        super(949);
    }
}
