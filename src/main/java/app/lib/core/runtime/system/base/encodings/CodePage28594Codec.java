package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 28594, Baltic (ISO): converts through the Java charset its table entry names. */
public class CodePage28594Codec extends Ibm1148Coder {
    /**
     * 28594 selects the table entry whose Java charset does the conversion.
     */
    public CodePage28594Codec() {
        super(28594);
    }
}
