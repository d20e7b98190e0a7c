package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.IsciiCodec;

/** Code page 57004, ISCII Tamil: ISCII, script code 0x44. */
public class ByteBuffer2 extends IsciiCodec {
    public ByteBuffer2() {
        // All conversion is inherited; this class fixes code page and script.
        super(57004, (byte) 0x44);
    }
}
