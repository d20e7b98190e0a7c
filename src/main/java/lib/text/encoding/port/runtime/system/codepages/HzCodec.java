/*
 * Codec that passes 57002 to the CharByteCodec constructor; each factory call builds a new encoder
 * or decoder object, both configured with the byte 'B'.
 */
package lib.text.encoding.port.runtime.system.codepages;

import app.forms.runtime.compat.system.text.CharEncoder;


public class HzCodec extends CharByteCodec {

    public HzCodec() {
        super(57002);
    }


    @Override
    public CharEncoder createEncoder() {
        return new CharToByteCodec((byte) 'B');
    }


    @Override
    public app.forms.runtime.compat.system.text.ByteDecoder createDecoder() {
        return new IsciiDecoder((byte) 'B');
    }

}
