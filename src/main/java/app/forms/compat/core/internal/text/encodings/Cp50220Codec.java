package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 50220 (iso-2022-jp), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp50220Codec extends SingleByteCoder {
    public Cp50220Codec() {
        // Code page 50220 is the only setting; SingleByteCoder does every conversion.
        super(50220);
    }
}
