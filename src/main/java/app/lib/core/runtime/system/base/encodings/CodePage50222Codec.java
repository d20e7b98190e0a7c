package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 50222, Japanese (JIS-Allow 1 byte Kana - SO/SI): converts through the Java charset its table entry names. */
public class CodePage50222Codec extends Ibm1148Coder {
    /**
     * 50222 selects the table entry whose Java charset does the conversion.
     */
    public CodePage50222Codec() {
        super(50222);
    }
}
