package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 10003 (x-mac-korean), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class MacKoreanCodec extends SingleByteCoder {
    /**
     * The code page number is all SingleByteCoder is given to choose the conversion.
     */
    public MacKoreanCodec() {
        super(10003);
    }
}
