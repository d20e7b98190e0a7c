package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 20284, IBM EBCDIC (Spain): converts through the Java charset its table entry names. */
public class CodePage20284Codec extends Ibm1148Coder {
    /**
     * 20284 selects the table entry whose Java charset does the conversion.
     */
    public CodePage20284Codec() {
        super(20284);
    }
}
