package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 28599, Turkish (ISO): converts through the Java charset its table entry names. */
public class CodePage28599Codec extends Ibm1148Coder {
    /**
     * 28599 selects the table entry whose Java charset does the conversion.
     */
    public CodePage28599Codec() {
        super(28599);
    }
}
