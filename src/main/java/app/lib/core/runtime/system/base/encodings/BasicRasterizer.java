package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 28597, Greek (ISO): converts through the Java charset its table entry names. */
public class BasicRasterizer extends Ibm1148Coder {
    public BasicRasterizer() {
        super(28597);
    }
}
