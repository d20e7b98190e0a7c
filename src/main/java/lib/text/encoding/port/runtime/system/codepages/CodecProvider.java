/*
 * Subclass of CharByteCodec constructed with 57007 that supplies a CharToByteCodec encoder and an
 * IsciiDecoder, both built with the same byte value 71.
 */
package lib.text.encoding.port.runtime.system.codepages;

import app.forms.runtime.compat.system.text.ByteDecoder;
import app.forms.runtime.compat.system.text.CharEncoder;

public class CodecProvider extends CharByteCodec
{
    public CodecProvider()
    {
        super(57007);
    }

    @Override
    public CharEncoder createEncoder()
    {
        return new CharToByteCodec((byte) 71);
    }

    @Override
    public ByteDecoder createDecoder()
    {
        return new IsciiDecoder((byte) 71);
    }
}
