package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 52936, Chinese Simplified (HZ): converts through the Java charset its table entry names. */
public class CodePage52936Codec extends Ibm1148Coder {
    /**
     * 52936 selects the table entry whose Java charset does the conversion.
     */
    public CodePage52936Codec() {
        super(52936);
    }
}
