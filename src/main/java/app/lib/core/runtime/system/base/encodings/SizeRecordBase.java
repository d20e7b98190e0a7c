package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 20005, Wang Taiwan: converts through the Java charset its table entry names. */
public class SizeRecordBase extends Ibm1148Coder {
    /**
     * 20005 selects the table entry whose Java charset does the conversion.
     */
    public SizeRecordBase() {
        super(20005);
    }
}
