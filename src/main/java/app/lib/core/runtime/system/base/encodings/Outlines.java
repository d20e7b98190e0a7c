package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 10082, Croatian (Mac): converts through the Java charset its table entry names. */
public class Outlines extends Ibm1148Coder {
    /**
     * 10082 selects the table entry whose Java charset does the conversion.
     */
    public Outlines() {
        super(10082);
    }
}
