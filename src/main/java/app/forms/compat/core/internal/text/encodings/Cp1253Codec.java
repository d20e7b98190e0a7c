package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 1253 (windows-1253), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp1253Codec extends SingleByteCoder {
    public Cp1253Codec() {
        // Code page 1253 is the only setting; SingleByteCoder does every conversion.
        super(1253);
    }
}
