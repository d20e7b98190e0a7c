package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 874, Thai (Windows): converts through the Java charset its table entry names. */
public class CodePage874Codec extends Ibm1148Coder {
    /**
     * 874 selects the table entry whose Java charset does the conversion.
     */
    public CodePage874Codec() {
        super(874);
    }
}
