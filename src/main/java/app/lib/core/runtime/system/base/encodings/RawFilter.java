package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 57006, ISCII Assamese: converts through the Java charset its table entry names. */
public class RawFilter extends Ibm1148Coder {
    public RawFilter() {
        super(57006);
    }
}
