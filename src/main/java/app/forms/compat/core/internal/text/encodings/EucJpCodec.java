package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 20932 (EUC-JP), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class EucJpCodec extends SingleByteCoder {
    /**
     * The code page number is all SingleByteCoder is given to choose the conversion.
     */
    public EucJpCodec() {
        super(20932);
    }
}
