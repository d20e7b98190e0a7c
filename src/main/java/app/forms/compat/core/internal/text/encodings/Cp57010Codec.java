package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 57010 (x-iscii-gu), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp57010Codec extends SingleByteCoder {
    /**
     * The code page number is all SingleByteCoder is given to choose the conversion.
     */
    public Cp57010Codec() {
        super(57010);
    }
}
