package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 1146 (x-ebcdic-uk-euro), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp1146Codec extends SingleByteCoder {
    public Cp1146Codec() {
        // Code page 1146 is the only setting; SingleByteCoder does every conversion.
        super(1146);
    }
}
