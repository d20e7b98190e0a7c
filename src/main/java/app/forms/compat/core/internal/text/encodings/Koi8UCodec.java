package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 21866 (koi8-u), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Koi8UCodec extends SingleByteCoder {
    /**
     * The code page number is all SingleByteCoder is given to choose the conversion.
     */
    public Koi8UCodec() {
        super(21866);
    }
}
