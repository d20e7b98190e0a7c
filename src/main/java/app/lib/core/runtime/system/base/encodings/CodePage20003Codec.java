package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 20003, IBM5550 Taiwan: converts through the Java charset its table entry names. */
public class CodePage20003Codec extends Ibm1148Coder {
    public CodePage20003Codec() {
        // All conversion is inherited; this class only fixes the code page.
        super(20003);
    }
}
