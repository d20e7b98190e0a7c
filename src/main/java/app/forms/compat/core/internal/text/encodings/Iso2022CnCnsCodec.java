package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 20000 (x-chinese-cns), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Iso2022CnCnsCodec extends SingleByteCoder {
    /**
     * The code page number is all SingleByteCoder is given to choose the conversion.
     */
    public Iso2022CnCnsCodec() {
        super(20000);
    }
}
