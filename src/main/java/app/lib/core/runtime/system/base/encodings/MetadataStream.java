package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 10079, Icelandic (Mac): converts through the Java charset its table entry names. */
public class MetadataStream extends Ibm1148Coder {
    public MetadataStream() {
        super(10079);
    }
}
