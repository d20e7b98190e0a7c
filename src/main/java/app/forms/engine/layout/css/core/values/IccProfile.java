/*
 * Maps the width keywords medium, thick and thin to Phase values and back, parsing
 * case-insensitively through a keyword list and formatting from each value's bit number.
 */
package app.forms.engine.layout.css.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.ui.components.core.flags.Phase;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class IccProfile extends KeywordValue<Phase> {
    private static final StringIndex keywords = new StringIndex("medium", "thick", "thin");

    @Override
    public final boolean parseInto(String value, Phase[] target) {
        Phase[] data = (Phase[])target;

        switch (keywords.indexOf(StringUtils2.toLower(value))) {
            case 0: /* medium */
                data[0] = Phase.MEDIUM;
                return true;
            case 1: /* thick */
                data[0] = Phase.THICK;
                return true;
            case 2: /* thin */
                data[0] = Phase.THIN;
                return true;
            default: throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(Phase value) {
        // Bit numbers use a different order from the keyword list: parsing "thin" hits index 2,
        // yet format returns "thin" for bits 0, "medium" for 1 and "thick" for 2.
        switch (((Phase)value).getBits()) {
            case 0:  return "thin";
            case 1:  return "medium";
            case 2:  return "thick";
            default: throw new ArgumentException("value");
        }
    }
}
