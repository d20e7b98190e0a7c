package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 20004, TeleText Taiwan: converts through the Java charset its table entry names. */
public class AbstractBitmapRecordHandler extends Ibm1148Coder {
    public AbstractBitmapRecordHandler() {
        // All conversion is inherited; this class only fixes the code page.
        super(20004);
    }
}
