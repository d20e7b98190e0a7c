package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 10017, Ukrainian (Mac): converts through the Java charset its table entry names. */
public class AbstractRecordHandler extends Ibm1148Coder {
    public AbstractRecordHandler() {
        // All conversion is inherited; this class only fixes the code page.
        super(10017);
    }
}
