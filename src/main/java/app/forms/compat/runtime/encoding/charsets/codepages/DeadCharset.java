/*
 * Ties the value 57005 given to CharsToBytesCodec to an Iso2022Encoder and an IsciiDecoder, each
 * built anew on every call with the same byte argument, 69.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import app.forms.lib.core.system.text.ByteCoder;
import app.forms.lib.core.system.text.CharCoder;

public class DeadCharset extends CharsToBytesCodec {
    public DeadCharset() {
        super(57005);
    }

    @Override
    public CharCoder getData() {
        return new Iso2022Encoder((byte) 69);
    }

    @Override
    public ByteCoder createStreamDecoder() {
        return new IsciiDecoder((byte) 69);
    }
}
