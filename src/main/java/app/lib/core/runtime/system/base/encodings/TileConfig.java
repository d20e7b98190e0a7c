package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 10029, Central European (Mac): converts through the Java charset its table entry names. */
public class TileConfig extends Ibm1148Coder {
    /**
     * 10029 selects the table entry whose Java charset does the conversion.
     */
    public TileConfig() {
        super(10029);
    }
}
