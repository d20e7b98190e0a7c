package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 20924, IBM Latin-1: converts through the Java charset its table entry names. */
public class CodePage20924Codec extends Ibm1148Coder {
    /**
     * 20924 selects the table entry whose Java charset does the conversion.
     */
    public CodePage20924Codec() {
        super(20924);
    }
}
