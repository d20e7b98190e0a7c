package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 20949, Korean Wansung: converts through the Java charset its table entry names. */
public class CodePage20949Codec extends Ibm1148Coder {
    /**
     * 20949 selects the table entry whose Java charset does the conversion.
     */
    public CodePage20949Codec() {
        super(20949);
    }
}
