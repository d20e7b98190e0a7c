/*
 * Supplies code page 57004 with an encoder and a stream decoder, each built with the byte argument
 * 68; every call to either method returns a new instance.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import app.forms.lib.core.system.text.ByteCoder;
import app.forms.lib.core.system.text.CharCoder;

public class CodePage57004Provider extends CharsToBytesCodec {
    public CodePage57004Provider() {
        super(57004);
    }

    @Override
    public CharCoder getData() {
        return new Iso2022Encoder((byte) 68);
    }

    @Override
    public ByteCoder createStreamDecoder() {
        return new IsciiDecoder((byte) 68);
    }
}
