package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 20261, T.61: converts through the Java charset its table entry names. */
public class BaseRuntimeException extends Ibm1148Coder {
    public BaseRuntimeException() {
        // All conversion is inherited; this class only fixes the code page.
        super(20261);
    }
}
