package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 10007, Cyrillic (Mac): converts through the Java charset its table entry names. */
public class GlyphNames extends Ibm1148Coder {
    /**
     * 10007 selects the table entry whose Java charset does the conversion.
     */
    public GlyphNames() {
        super(10007);
    }
}
