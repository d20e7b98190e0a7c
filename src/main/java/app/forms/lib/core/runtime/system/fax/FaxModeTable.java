/*
 * Names thirteen fax coding modes for FaxModeCodes, with the value type the caller passes in.
 */
package app.forms.lib.core.runtime.system.fax;

import app.forms.imaging.core.BitFlags;

final class FaxModeTable extends BitFlags.MultiFlags
{
    FaxModeTable(final Class enumType, final Class valueType) {
        super(enumType, valueType);
        // Values run one after another from 0 to 12 rather than as single bits.
        this.addValue("Null", 0L);
        this.addValue("Pass", 1L);
        this.addValue("Horiz", 2L);
        this.addValue("V0", 3L);
        this.addValue("VR", 4L);
        this.addValue("VL", 5L);
        this.addValue("Ext", 6L);
        this.addValue("TermW", 7L);
        this.addValue("TermB", 8L);
        this.addValue("MakeUpW", 9L);
        this.addValue("MakeUpB", 10L);
        this.addValue("MakeUp", 11L);
        this.addValue("EOL", 12L);
    }
}
