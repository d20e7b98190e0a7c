/*
 * Supplies code page 57009 with an encoder and a stream decoder, each built with the byte argument
 * 73; every call to either method creates a new object.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import app.forms.lib.core.system.text.ByteCoder;
import app.forms.lib.core.system.text.CharCoder;

public class CodePage57009Provider extends CharsToBytesCodec {
    public CodePage57009Provider() {
        super(57009);
    }

    @Override
    public CharCoder getData() {
        return new Iso2022Encoder((byte) 73);
    }

    @Override
    public ByteCoder createStreamDecoder() {
        return new IsciiDecoder((byte) 73);
    }
}
