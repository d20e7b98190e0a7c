package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 57009, ISCII Malayalam: converts through the Java charset its table entry names. */
public class DivideByZeroException extends Ibm1148Coder {
    public DivideByZeroException() {
        super(57009);
    }
}
