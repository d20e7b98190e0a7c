package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 1250 (windows-1250), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp1250Codec extends SingleByteCoder {
    public Cp1250Codec() {
        // Code page 1250 is the only setting; SingleByteCoder does every conversion.
        super(1250);
    }
}
