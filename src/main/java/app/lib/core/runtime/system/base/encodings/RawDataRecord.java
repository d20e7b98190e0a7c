package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 852, Central European (DOS): converts through the Java charset its table entry names. */
public class RawDataRecord extends Ibm1148Coder {
    /**
     * 852 selects the table entry whose Java charset does the conversion.
     */
    public RawDataRecord() {
        super(852);
    }
}
