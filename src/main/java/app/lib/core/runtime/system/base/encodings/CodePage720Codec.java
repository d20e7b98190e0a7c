package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 720, Arabic (DOS): converts through the Java charset its table entry names. */
public class CodePage720Codec extends Ibm1148Coder {
    /**
     * 720 selects the table entry whose Java charset does the conversion.
     */
    public CodePage720Codec() {
        super(720);
    }
}
