package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 37, IBM EBCDIC (US-Canada): converts through the Java charset its table entry names. */
public class CodePage37Codec extends Ibm1148Coder {
    /**
     * 37 selects the table entry whose Java charset does the conversion.
     */
    public CodePage37Codec() {
        super(37);
    }
}
