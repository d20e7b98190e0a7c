package app.forms.compat.core.internal.text.encodings;

import app.forms.compat.runtime.encoding.charsets.codepages.SingleByteCoder;

/**
 * Code page 10007 (x-mac-cyrillic), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class MacCyrillicCodec extends SingleByteCoder {
    /**
     * The code page number is all SingleByteCoder is given to choose the conversion.
     */
    public MacCyrillicCodec() {
        super(10007);
    }
}
