package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 874 (windows-874), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp874Codec extends SingleByteCoder {
    /**
     * The code page number is all SingleByteCoder is given to choose the conversion.
     */
    public Cp874Codec() {
        super(874);
    }
}
