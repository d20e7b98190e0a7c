package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 866, Cyrillic (DOS): converts through the Java charset its table entry names. */
public class CodePage866Codec extends Ibm1148Coder {
    /**
     * 866 selects the table entry whose Java charset does the conversion.
     */
    public CodePage866Codec() {
        super(866);
    }
}
