package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 950, Chinese Traditional (Big5): converts through the Java charset its table entry names. */
public class CodePage950Codec extends Ibm1148Coder {
    /**
     * 950 selects the table entry whose Java charset does the conversion.
     */
    public CodePage950Codec() {
        super(950);
    }
}
