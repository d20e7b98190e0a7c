package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.IsciiCodec;

/** Code page 57008, ISCII Kannada: ISCII, script code 0x48. */
public class CodePage57008Codec extends IsciiCodec {
    /**
     * The code page and the script byte are fixed together per subclass.
     */
    public CodePage57008Codec() {
        super(57008, (byte) 0x48);
    }
}
