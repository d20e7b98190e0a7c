/*
 * Maps the portrait and landscape keywords to Phase constants and back. parseInto writes Phase.OFF
 * for portrait and Phase.ON for landscape into slot 0 of the caller's array, and format turns bits
 * 0 and 1 back into those keywords.
 */
package app.forms.style.css.engine.keywords;

import app.forms.engine.layout.css.core.values.KeywordValue;
import app.forms.core.common.lang.base.types.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.engine.impl.store.Phase;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Converts between the portrait/landscape keywords and their values.
 */
final class DictInitializer extends KeywordValue<Phase> {
    private static final StringIndex keywords = new StringIndex(
            "portrait",
            "landscape");

    @Override
    public boolean parseInto(final String text,
                             final Phase[] values) {
        final Phase[] dictLib =(Phase[]) values;
        // The text is lowered first, so "LANDSCAPE" finds position 1 and yields Phase.ON; any
        // other word throws.
        switch (keywords.indexOf(StringUtils2.toLower(text))) {
            case 0:
                dictLib[0] = Phase.OFF;
                return true;
            case 1:
                dictLib[0] = Phase.ON;
                return true;
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public String format(final Phase bitFlag) {
        switch (((Phase)bitFlag).getBits()) {
            case 0:
                return "portrait";
            case 1:
                return "landscape";
            // Bits other than 0 or 1 have no keyword and throw.
            default:
                throw new ArgumentException("value");
        }
    }

}
