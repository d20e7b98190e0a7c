package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 28603, Estonian (ISO): converts through the Java charset its table entry names. */
public class CodePage28603Codec extends Ibm1148Coder {
    /**
     * 28603 selects the table entry whose Java charset does the conversion.
     */
    public CodePage28603Codec() {
        super(28603);
    }
}
