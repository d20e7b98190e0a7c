package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 1254, Turkish (Windows): converts through the Java charset its table entry names. */
public class CodePage1254Codec extends Ibm1148Coder {
    public CodePage1254Codec() {
        // All conversion is inherited; this class only fixes the code page.
        super(1254);
    }
}
