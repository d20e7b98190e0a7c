package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 51949, Korean (EUC): converts through the Java charset its table entry names. */
public class UnicodeText extends Ibm1148Coder {
    /**
     * 51949 selects the table entry whose Java charset does the conversion.
     */
    public UnicodeText() {
        super(51949);
    }
}
