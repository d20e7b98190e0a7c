package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 20936, Chinese Simplified (GB2312-80): converts through the Java charset its table entry names. */
public class ModeRecord extends Ibm1148Coder {
    /**
     * 20936 selects the table entry whose Java charset does the conversion.
     */
    public ModeRecord() {
        super(20936);
    }
}
