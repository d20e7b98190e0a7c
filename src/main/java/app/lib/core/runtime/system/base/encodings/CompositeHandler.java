package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 1047, IBM Latin-1: converts through the Java charset its table entry names. */
public class CompositeHandler extends Ibm1148Coder {
    /**
     * 1047 selects the table entry whose Java charset does the conversion.
     */
    public CompositeHandler() {
        super(1047);
    }
}
