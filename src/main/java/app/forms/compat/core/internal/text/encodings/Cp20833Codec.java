package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 20833 (x-EBCDIC-KoreanExtended), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp20833Codec extends SingleByteCoder {
    public Cp20833Codec() {
        // Code page 20833 is the only setting; SingleByteCoder does every conversion.
        super(20833);
    }
}
