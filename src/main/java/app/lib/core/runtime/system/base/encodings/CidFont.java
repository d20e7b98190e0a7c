package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 1258, Vietnamese (Windows): converts through the Java charset its table entry names. */
public class CidFont extends Ibm1148Coder {
    public CidFont() {
        super(1258);
    }
}
