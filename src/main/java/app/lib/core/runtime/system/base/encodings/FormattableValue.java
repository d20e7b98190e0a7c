package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 10003, Korean (Mac): converts through the Java charset its table entry names. */
public class FormattableValue extends Ibm1148Coder {
    public FormattableValue() {
        super(10003);
    }
}
