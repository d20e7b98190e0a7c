package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 775, Baltic (DOS): converts through the Java charset its table entry names. */
public class FontCacheEntry extends Ibm1148Coder {
    public FontCacheEntry() {
        super(775);
    }
}
