package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 437, OEM United States: converts through the Java charset its table entry names. */
public class CodePage437Codec extends Ibm1148Coder {
    /**
     * 437 selects the table entry whose Java charset does the conversion.
     */
    public CodePage437Codec() {
        super(437);
    }
}
