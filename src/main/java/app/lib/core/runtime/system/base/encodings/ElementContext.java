package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.IsciiCodec;

/** Code page 57005, ISCII Telugu: ISCII, script code 0x45. */
public class ElementContext extends IsciiCodec {
    /**
     * The code page and the script byte are fixed together per subclass.
     */
    public ElementContext() {
        super(57005, (byte) 0x45);
    }
}
