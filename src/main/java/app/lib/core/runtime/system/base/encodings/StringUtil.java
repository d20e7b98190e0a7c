package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 20108, Norwegian (IA5): converts through the Java charset its table entry names. */
public class StringUtil extends Ibm1148Coder {
    /**
     * 20108 selects the table entry whose Java charset does the conversion.
     */
    public StringUtil() {
        super(20108);
    }
}
