package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 10081, Turkish (Mac): converts through the Java charset its table entry names. */
public class CodePage10081Codec extends Ibm1148Coder {
    public CodePage10081Codec() {
        // All conversion is inherited; this class only fixes the code page.
        super(10081);
    }
}
