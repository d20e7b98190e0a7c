package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 38598, Hebrew (ISO-Logical): converts through the Java charset its table entry names. */
public class CodePage38598Codec extends Ibm1148Coder {
    /**
     * 38598 selects the table entry whose Java charset does the conversion.
     */
    public CodePage38598Codec() {
        super(38598);
    }
}
