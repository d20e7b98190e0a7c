package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 57010, ISCII Gujarati: converts through the Java charset its table entry names. */
public class DoubleBits extends Ibm1148Coder {
    public DoubleBits() {
        super(57010);
    }
}
