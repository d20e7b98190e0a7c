package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 20002 (x-Chinese-Eten), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp20002Codec extends SingleByteCoder {
    public Cp20002Codec() {
        // Code page 20002 is the only setting; SingleByteCoder does every conversion.
        super(20002);
    }
}
