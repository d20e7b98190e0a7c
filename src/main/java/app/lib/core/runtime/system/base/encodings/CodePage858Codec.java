package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 858, OEM Multilingual Latin I: converts through the Java charset its table entry names. */
public class CodePage858Codec extends Ibm1148Coder {
    /**
     * 858 selects the table entry whose Java charset does the conversion.
     */
    public CodePage858Codec() {
        super(858);
    }
}
