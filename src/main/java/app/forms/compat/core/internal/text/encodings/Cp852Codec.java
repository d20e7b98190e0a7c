package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 852 (ibm852), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp852Codec extends SingleByteCoder {
    /**
     * The code page number is all SingleByteCoder is given to choose the conversion.
     */
    public Cp852Codec() {
        super(852);
    }
}
