package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 54936, Chinese Simplified (GB18030): converts through the Java charset its table entry names. */
public class EmfPlusIntArrayCodec extends Ibm1148Coder {
    public EmfPlusIntArrayCodec() {
        super(54936);
    }
}
