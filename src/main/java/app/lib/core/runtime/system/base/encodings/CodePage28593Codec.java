package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 28593, Latin 3 (ISO): converts through the Java charset its table entry names. */
public class CodePage28593Codec extends Ibm1148Coder {
    /**
     * 28593 selects the table entry whose Java charset does the conversion.
     */
    public CodePage28593Codec() {
        super(28593);
    }
}
