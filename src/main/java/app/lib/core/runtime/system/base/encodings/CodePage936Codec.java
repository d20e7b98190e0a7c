package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 936, Chinese Simplified (GB2312): converts through the Java charset its table entry names. */
public class CodePage936Codec extends Ibm1148Coder {
    /**
     * 936 selects the table entry whose Java charset does the conversion.
     */
    public CodePage936Codec() {
        super(936);
    }
}
