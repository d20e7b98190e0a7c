package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 1361, Korean (Johab): converts through the Java charset its table entry names. */
public class CodePage1361Codec extends Ibm1148Coder {
    public CodePage1361Codec() {
        // All conversion is inherited; this class only fixes the code page.
        super(1361);
    }
}
