package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 949, Korean: converts through the Java charset its table entry names. */
public class CodePage949Codec extends Ibm1148Coder {
    /**
     * 949 selects the table entry whose Java charset does the conversion.
     */
    public CodePage949Codec() {
        super(949);
    }
}
