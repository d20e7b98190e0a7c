package app.lib.core.runtime.system.base.encodings;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/** Code page 28596, Arabic (ISO): converts through the Java charset its table entry names. */
public class TimeZoneProvider extends Ibm1148Coder {
    /**
     * 28596 selects the table entry whose Java charset does the conversion.
     */
    public TimeZoneProvider() {
        super(28596);
    }
}
