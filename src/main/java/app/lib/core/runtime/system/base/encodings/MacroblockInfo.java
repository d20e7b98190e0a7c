package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 737, Greek (DOS): converts through the Java charset its table entry names. */
public class MacroblockInfo extends Ibm1148Coder {
    /**
     * 737 selects the table entry whose Java charset does the conversion.
     */
    public MacroblockInfo() {
        super(737);
    }
}
