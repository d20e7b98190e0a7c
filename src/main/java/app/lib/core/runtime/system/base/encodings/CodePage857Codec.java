package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 857, Turkish (DOS): converts through the Java charset its table entry names. */
public class CodePage857Codec extends Ibm1148Coder {
    /**
     * 857 selects the table entry whose Java charset does the conversion.
     */
    public CodePage857Codec() {
        super(857);
    }
}
