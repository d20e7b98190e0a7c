package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 20866, Cyrillic (KOI8-R): converts through the Java charset its table entry names. */
public class CodePage20866Codec extends Ibm1148Coder {
    /**
     * 20866 selects the table entry whose Java charset does the conversion.
     */
    public CodePage20866Codec() {
        super(20866);
    }
}
