package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 28592, Central European (ISO): converts through the Java charset its table entry names. */
public class CodePage28592Codec extends Ibm1148Coder {
    /**
     * 28592 selects the table entry whose Java charset does the conversion.
     */
    public CodePage28592Codec() {
        super(28592);
    }
}
