package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 1255 (windows-1255), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp1255Codec extends SingleByteCoder {
    public Cp1255Codec() {
        // Code page 1255 is the only setting; SingleByteCoder does every conversion.
        super(1255);
    }
}
