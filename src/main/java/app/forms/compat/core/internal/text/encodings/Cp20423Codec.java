package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 20423 (x-EBCDIC-Greek), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp20423Codec extends SingleByteCoder {
    public Cp20423Codec() {
        // Code page 20423 is the only setting; SingleByteCoder does every conversion.
        super(20423);
    }
}
