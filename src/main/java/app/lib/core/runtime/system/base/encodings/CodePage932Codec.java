package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 932, Japanese (Shift-JIS): converts through the Java charset its table entry names. */
public class CodePage932Codec extends Ibm1148Coder {
    /**
     * 932 selects the table entry whose Java charset does the conversion.
     */
    public CodePage932Codec() {
        super(932);
    }
}
