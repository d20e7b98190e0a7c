package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 20424, IBM EBCDIC (Hebrew): converts through the Java charset its table entry names. */
public class CodePage20424Codec extends Ibm1148Coder {
    /**
     * 20424 selects the table entry whose Java charset does the conversion.
     */
    public CodePage20424Codec() {
        super(20424);
    }
}
