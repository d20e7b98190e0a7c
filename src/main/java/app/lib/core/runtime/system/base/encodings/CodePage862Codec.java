package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 862, Hebrew (DOS): converts through the Java charset its table entry names. */
public class CodePage862Codec extends Ibm1148Coder {
    /**
     * 862 selects the table entry whose Java charset does the conversion.
     */
    public CodePage862Codec() {
        super(862);
    }
}
