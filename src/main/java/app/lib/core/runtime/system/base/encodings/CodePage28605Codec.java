package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 28605, Latin 9 (ISO): converts through the Java charset its table entry names. */
public class CodePage28605Codec extends Ibm1148Coder {
    /**
     * 28605 selects the table entry whose Java charset does the conversion.
     */
    public CodePage28605Codec() {
        super(28605);
    }
}
