package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 1252 (windows-1252), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp1252Codec extends SingleByteCoder {
    public Cp1252Codec() {
        // Code page 1252 is the only setting; SingleByteCoder does every conversion.
        super(1252);
    }
}
