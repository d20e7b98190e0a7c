package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 38598 (iso-8859-8-i), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp38598Codec extends SingleByteCoder {
    public Cp38598Codec() {
        // Code page 38598 is the only setting; SingleByteCoder does every conversion.
        super(38598);
    }
}
