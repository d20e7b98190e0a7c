package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 850, Western European (DOS): converts through the Java charset its table entry names. */
public class EmptyCredentials extends Ibm1148Coder {
    /**
     * 850 selects the table entry whose Java charset does the conversion.
     */
    public EmptyCredentials() {
        super(850);
    }
}
