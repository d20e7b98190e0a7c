package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 28598, Hebrew (ISO-Visual): converts through the Java charset its table entry names. */
public class CodePage28598Codec extends Ibm1148Coder {
    /**
     * 28598 selects the table entry whose Java charset does the conversion.
     */
    public CodePage28598Codec() {
        super(28598);
    }
}
