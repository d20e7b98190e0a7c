package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 10002, Chinese Traditional (Mac): converts through the Java charset its table entry names. */
public class FormatProvider extends Ibm1148Coder {
    /**
     * 10002 selects the table entry whose Java charset does the conversion.
     */
    public FormatProvider() {
        super(10002);
    }
}
