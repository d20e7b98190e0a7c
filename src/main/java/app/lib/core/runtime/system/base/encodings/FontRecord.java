package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 1253, Greek (Windows): converts through the Java charset its table entry names. */
public class FontRecord extends Ibm1148Coder {
    /**
     * 1253 selects the table entry whose Java charset does the conversion.
     */
    public FontRecord() {
        super(1253);
    }
}
