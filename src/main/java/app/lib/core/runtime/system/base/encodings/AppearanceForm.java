package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 10004, Arabic (Mac): converts through the Java charset its table entry names. */
public class AppearanceForm extends Ibm1148Coder {
    public AppearanceForm() {
        super(10004);
    }
}
