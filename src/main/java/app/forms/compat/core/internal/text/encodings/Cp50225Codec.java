package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 50225 (iso-2022-kr), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp50225Codec extends SingleByteCoder {
    public Cp50225Codec() {
        // Code page 50225 is the only setting; SingleByteCoder does every conversion.
        super(50225);
    }
}
