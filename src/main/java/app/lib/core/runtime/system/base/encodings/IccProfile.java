package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 10008, Chinese Simplified (Mac): converts through the Java charset its table entry names. */
public class IccProfile extends Ibm1148Coder {
    /**
     * 10008 selects the table entry whose Java charset does the conversion.
     */
    public IccProfile() {
        super(10008);
    }
}
