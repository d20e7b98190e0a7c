package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 1251 (windows-1251), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp1251Codec extends SingleByteCoder {
    public Cp1251Codec() {
        // Code page 1251 is the only setting; SingleByteCoder does every conversion.
        super(1251);
    }
}
