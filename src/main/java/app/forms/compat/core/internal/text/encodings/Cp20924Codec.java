package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 20924 (IBM00924), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp20924Codec extends SingleByteCoder {
    public Cp20924Codec() {
        // Code page 20924 is the only setting; SingleByteCoder does every conversion.
        super(20924);
    }
}
