package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 855, OEM Cyrillic: converts through the Java charset its table entry names. */
public class CodePage855Codec extends Ibm1148Coder {
    /**
     * 855 selects the table entry whose Java charset does the conversion.
     */
    public CodePage855Codec() {
        super(855);
    }
}
