package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 50220, Japanese (JIS): converts through the Java charset its table entry names. */
public class CodePage50220Codec extends Ibm1148Coder {
    /**
     * 50220 selects the table entry whose Java charset does the conversion.
     */
    public CodePage50220Codec() {
        super(50220);
    }
}
