package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.IsciiCodec;

/** Code page 57009, ISCII Malayalam: ISCII, script code 0x49. */
public class DivideByZeroException extends IsciiCodec {
    /**
     * The code page and the script byte are fixed together per subclass.
     */
    public DivideByZeroException() {
        super(57009, (byte) 0x49);
    }
}
