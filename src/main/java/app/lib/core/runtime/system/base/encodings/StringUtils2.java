package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 10001, Japanese (Mac): converts through the Java charset its table entry names. */
public class StringUtils2 extends Ibm1148Coder {
    /**
     * 10001 selects the table entry whose Java charset does the conversion.
     */
    public StringUtils2() {
        super(10001);
    }
}
