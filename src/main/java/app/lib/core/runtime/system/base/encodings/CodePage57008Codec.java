package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 57008, ISCII Kannada: converts through the Java charset its table entry names. */
public class CodePage57008Codec extends Ibm1148Coder {
    public CodePage57008Codec() {
        super(57008);
    }
}
