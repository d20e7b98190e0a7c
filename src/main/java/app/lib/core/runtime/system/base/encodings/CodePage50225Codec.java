package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 50225, Korean (ISO): converts through the Java charset its table entry names. */
public class CodePage50225Codec extends Ibm1148Coder {
    /**
     * 50225 selects the table entry whose Java charset does the conversion.
     */
    public CodePage50225Codec() {
        super(50225);
    }
}
