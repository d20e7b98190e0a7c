package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 861, Icelandic (DOS): converts through the Java charset its table entry names. */
public class CodePage861Codec extends Ibm1148Coder {
    /**
     * 861 selects the table entry whose Java charset does the conversion.
     */
    public CodePage861Codec() {
        super(861);
    }
}
