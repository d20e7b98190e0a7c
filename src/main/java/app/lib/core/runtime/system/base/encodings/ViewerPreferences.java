package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 20002, Chinese Traditional (Eten): converts through the Java charset its table entry names. */
public class ViewerPreferences extends Ibm1148Coder {
    public ViewerPreferences() {
        super(20002);
    }
}
