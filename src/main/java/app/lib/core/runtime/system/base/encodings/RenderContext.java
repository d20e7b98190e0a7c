package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 865, Nordic (DOS): converts through the Java charset its table entry names. */
public class RenderContext extends Ibm1148Coder {
    /**
     * 865 selects the table entry whose Java charset does the conversion.
     */
    public RenderContext() {
        super(865);
    }
}
