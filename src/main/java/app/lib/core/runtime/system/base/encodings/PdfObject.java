package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 20000, Chinese Traditional (CNS): converts through the Java charset its table entry names. */
public class PdfObject extends Ibm1148Coder {
    /**
     * 20000 selects the table entry whose Java charset does the conversion.
     */
    public PdfObject() {
        super(20000);
    }
}
