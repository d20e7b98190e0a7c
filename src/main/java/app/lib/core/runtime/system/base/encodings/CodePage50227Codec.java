package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 50227, Chinese Simplified (ISO-2022): converts through the Java charset its table entry names. */
public class CodePage50227Codec extends Ibm1148Coder {
    /**
     * 50227 selects the table entry whose Java charset does the conversion.
     */
    public CodePage50227Codec() {
        super(50227);
    }
}
