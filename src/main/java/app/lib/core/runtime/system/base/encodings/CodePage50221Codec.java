package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 50221, Japanese (JIS-Allow 1 byte Kana): converts through the Java charset its table entry names. */
public class CodePage50221Codec extends Ibm1148Coder {
    /**
     * 50221 selects the table entry whose Java charset does the conversion.
     */
    public CodePage50221Codec() {
        super(50221);
    }
}
