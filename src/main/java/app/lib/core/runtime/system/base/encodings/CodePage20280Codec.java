package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 20280, IBM EBCDIC (Italy): converts through the Java charset its table entry names. */
public class CodePage20280Codec extends Ibm1148Coder {
    public CodePage20280Codec() {
        // All conversion is inherited; this class only fixes the code page.
        super(20280);
    }
}
