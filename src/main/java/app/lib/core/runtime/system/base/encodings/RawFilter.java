package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.IsciiCodec;

/** Code page 57006, ISCII Assamese: ISCII, script code 0x46. */
public class RawFilter extends IsciiCodec {
    public RawFilter() {
        super(57006, (byte) 0x46);
    }
}
