package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 50222 (_iso-2022-jp$SIO), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp50222Codec extends SingleByteCoder {
    public Cp50222Codec() {
        // Code page 50222 is the only setting; SingleByteCoder does every conversion.
        super(50222);
    }
}
