package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 21866, Cyrillic (KOI8-U): converts through the Java charset its table entry names. */
public class CodePage21866Codec extends Ibm1148Coder {
    /**
     * 21866 selects the table entry whose Java charset does the conversion.
     */
    public CodePage21866Codec() {
        super(21866);
    }
}
