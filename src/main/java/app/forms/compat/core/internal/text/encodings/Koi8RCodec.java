package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 20866 (koi8-r), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Koi8RCodec extends SingleByteCoder {
    /**
     * The code page number is all SingleByteCoder is given to choose the conversion.
     */
    public Koi8RCodec() {
        super(20866);
    }
}
