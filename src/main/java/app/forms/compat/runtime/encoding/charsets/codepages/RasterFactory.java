package app.forms.compat.runtime.encoding.charsets.codepages;

import app.forms.lib.core.system.text.ByteCoder;
import app.forms.lib.core.system.text.CharCoder;

/**
 * Registers code page 57006 and passes 0x46 to both the encoder and the decoder it creates.
 */
public class RasterFactory extends CharsToBytesCodec {
    public RasterFactory() {
        super(57006);
    }

    @Override
    public CharCoder getData() {
        return new Iso2022Encoder((byte) 0x46);
    }

    @Override
    public ByteCoder createStreamDecoder() {
        // The decoder is built with the same 0x46 script argument as the encoder.
        return new app.forms.compat.runtime.encoding.charsets.codepages.IsciiDecoder((byte) 0x46);
    }
}
