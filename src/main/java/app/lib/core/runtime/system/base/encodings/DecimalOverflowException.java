package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 20001, TCA Taiwan: converts through the Java charset its table entry names. */
public class DecimalOverflowException extends Ibm1148Coder {
    /**
     * 20001 selects the table entry whose Java charset does the conversion.
     */
    public DecimalOverflowException() {
        super(20001);
    }
}
