package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 863 (ibm863), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp863Codec extends SingleByteCoder {
    /**
     * The code page number is all SingleByteCoder is given to choose the conversion.
     */
    public Cp863Codec() {
        super(863);
    }
}
