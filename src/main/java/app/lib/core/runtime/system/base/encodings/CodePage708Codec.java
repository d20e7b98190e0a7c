package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 708, Arabic (ASMO 708): converts through the Java charset its table entry names. */
public class CodePage708Codec extends Ibm1148Coder {
    /**
     * 708 selects the table entry whose Java charset does the conversion.
     */
    public CodePage708Codec() {
        super(708);
    }
}
