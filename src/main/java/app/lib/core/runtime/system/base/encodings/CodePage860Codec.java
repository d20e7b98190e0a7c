package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 860, Portuguese (DOS): converts through the Java charset its table entry names. */
public class CodePage860Codec extends Ibm1148Coder {
    /**
     * 860 selects the table entry whose Java charset does the conversion.
     */
    public CodePage860Codec() {
        super(860);
    }
}
