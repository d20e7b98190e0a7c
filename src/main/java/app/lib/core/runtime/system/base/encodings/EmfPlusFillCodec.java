package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 10010, Romanian (Mac): converts through the Java charset its table entry names. */
public class EmfPlusFillCodec extends Ibm1148Coder {
    /**
     * 10010 selects the table entry whose Java charset does the conversion.
     */
    public EmfPlusFillCodec() {
        super(10010);
    }
}
