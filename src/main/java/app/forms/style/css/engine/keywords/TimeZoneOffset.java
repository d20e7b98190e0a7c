/*
 * Maps the mix and repeat keywords to LengthUnit constants and back. parseInto writes
 * LengthUnit.NONE for mix and LengthUnit.percent for repeat into slot 0 of the caller's array, and
 * format turns bits 0 and 1 back into mix and repeat.
 */
package app.forms.style.css.engine.keywords;

import app.forms.engine.layout.css.core.values.KeywordValue;
import app.forms.core.common.lang.base.types.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.engine.core.css.LengthUnit;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Converts between the mix/repeat keywords and their values.
 */
final class TimeZoneOffset extends KeywordValue<LengthUnit> {
    private static final StringIndex keywords = new StringIndex(
            "mix",
            "repeat");

    @Override
    public boolean parseInto(final String text,
                             final LengthUnit[] values) {
        final LengthUnit[] unitLib = (LengthUnit[]) values;
        switch (keywords.indexOf(StringUtils2.toLower(text))) {
            case 0:
                unitLib[0] = LengthUnit.NONE;
                return true;
            case 1:
                unitLib[0] = LengthUnit.percent;
                return true;
            // Unknown text throws, naming "token" as the argument, rather than returning false.
            default:
                throw new ArgumentException("token");
        }
    }

    @Override
    public String format(final LengthUnit bitFlag) {
        // A round trip holds only while NONE reports bits 0 and percent reports bits 1.
        switch (((LengthUnit)bitFlag).getBits()) {
            case 0:
                return "mix";
            case 1:
                return "repeat";
            default:
                throw new ArgumentException("value");
        }
    }

}
