package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 57004, ISCII Tamil: converts through the Java charset its table entry names. */
public class ByteBuffer2 extends Ibm1148Coder {
    public ByteBuffer2() {
        super(57004);
    }
}
