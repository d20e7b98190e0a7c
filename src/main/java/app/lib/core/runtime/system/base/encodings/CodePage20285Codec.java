package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 20285, IBM EBCDIC (UK): converts through the Java charset its table entry names. */
public class CodePage20285Codec extends Ibm1148Coder {
    /**
     * 20285 selects the table entry whose Java charset does the conversion.
     */
    public CodePage20285Codec() {
        super(20285);
    }
}
