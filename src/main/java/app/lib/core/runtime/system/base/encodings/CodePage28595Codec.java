package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 28595, Cyrillic (ISO): converts through the Java charset its table entry names. */
public class CodePage28595Codec extends Ibm1148Coder {
    /**
     * 28595 selects the table entry whose Java charset does the conversion.
     */
    public CodePage28595Codec() {
        super(28595);
    }
}
