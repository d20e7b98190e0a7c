/*
 * Registers code page 57010 with the base codec and supplies an encoder and a decoder, each built
 * with the same byte argument 0x4A.
 */
package lib.text.encoding.port.runtime.system.codepages;

import app.forms.runtime.compat.system.text.ByteDecoder;
import app.forms.runtime.compat.system.text.CharEncoder;

public class Iso2022Charset extends CharByteCodec {

    public Iso2022Charset() {
        super(57010);
    }

    @Override
    public CharEncoder createEncoder() {
        return new CharToByteCodec((byte) 0x4A);
    }

    @Override
    public ByteDecoder createDecoder() {
        return new IsciiDecoder((byte) 0x4A);
    }
}
