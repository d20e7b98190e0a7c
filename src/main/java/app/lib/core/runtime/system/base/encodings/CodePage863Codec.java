package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 863, French Canadian (DOS): converts through the Java charset its table entry names. */
public class CodePage863Codec extends Ibm1148Coder {
    /**
     * 863 selects the table entry whose Java charset does the conversion.
     */
    public CodePage863Codec() {
        super(863);
    }
}
