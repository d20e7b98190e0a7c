/*
 * Passes 57003 to CharByteCodec and supplies a CharToByteCodec encoder and an IsciiDecoder
 * decoder, both built with 0x43 and created new on each call.
 */
package lib.text.encoding.port.runtime.system.codepages;

import app.forms.runtime.compat.system.text.ByteDecoder;
import app.forms.runtime.compat.system.text.CharEncoder;

public class TableCharset extends CharByteCodec {
    public TableCharset() {
        super(57003);
    }

    @Override
    public CharEncoder createEncoder() {
        return new CharToByteCodec((byte) 0x43);
    }

    @Override
    public ByteDecoder createDecoder() {
        return new IsciiDecoder((byte) 0x43);
    }
}
