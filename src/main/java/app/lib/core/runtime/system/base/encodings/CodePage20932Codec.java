package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 20932, Japanese (JIS 0208-1990 and 0212-1990): converts through the Java charset its table entry names. */
public class CodePage20932Codec extends Ibm1148Coder {
    /**
     * 20932 selects the table entry whose Java charset does the conversion.
     */
    public CodePage20932Codec() {
        super(20932);
    }
}
