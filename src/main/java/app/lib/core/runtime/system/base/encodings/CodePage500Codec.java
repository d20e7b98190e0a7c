package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 500, IBM EBCDIC (International): converts through the Java charset its table entry names. */
public class CodePage500Codec extends Ibm1148Coder {
    /**
     * 500 selects the table entry whose Java charset does the conversion.
     */
    public CodePage500Codec() {
        super(500);
    }
}
