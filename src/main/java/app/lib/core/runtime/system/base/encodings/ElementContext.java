package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 57005, ISCII Telugu: converts through the Java charset its table entry names. */
public class ElementContext extends Ibm1148Coder {
    public ElementContext() {
        super(57005);
    }
}
