package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 1257 (windows-1257), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp1257Codec extends SingleByteCoder {
    public Cp1257Codec() {
        // Code page 1257 is the only setting; SingleByteCoder does every conversion.
        super(1257);
    }
}
