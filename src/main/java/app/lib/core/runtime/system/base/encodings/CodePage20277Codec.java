package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 20277, IBM EBCDIC (Denmark-Norway): converts through the Java charset its table entry names. */
public class CodePage20277Codec extends Ibm1148Coder {
    public CodePage20277Codec() {
        // All conversion is inherited; this class only fixes the code page.
        super(20277);
    }
}
