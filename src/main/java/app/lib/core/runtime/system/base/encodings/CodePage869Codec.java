package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 869, Greek, Modern (DOS): converts through the Java charset its table entry names. */
public class CodePage869Codec extends Ibm1148Coder {
    /**
     * 869 selects the table entry whose Java charset does the conversion.
     */
    public CodePage869Codec() {
        super(869);
    }
}
