package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 864, Arabic (864): converts through the Java charset its table entry names. */
public class CodePage864Codec extends Ibm1148Coder {
    /**
     * 864 selects the table entry whose Java charset does the conversion.
     */
    public CodePage864Codec() {
        super(864);
    }
}
