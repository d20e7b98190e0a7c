/*
 * Converts the "interlace" and "progressive" keywords to Mode constants and back, as a
 * KeywordValue. parseInto matches the result of StringUtils2.toLower against a two-entry table and
 * writes the Mode into element 0 of the caller's array. format chooses a keyword by the Mode's
 * bits.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.common.lang.base.types.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.engine.impl.store.Mode;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class ScanParser extends KeywordValue<Mode> {
    private static final StringIndex keywords;

    static {
        keywords = new StringIndex(new String[] { "interlace", "progressive" });
    }

    @Override
    public final boolean parseInto(final String keyword, final Mode[] value) {
        final Mode[] array = (Mode[])value;
        // Entry 0 ("interlace") stores Mode.ON and entry 1 ("progressive") stores Mode.OFF. Any
        // other index throws ArgumentException("value"), so false is never returned.
        switch (ScanParser.keywords.indexOf(StringUtils2.toLower(keyword))) {
            case 0: {
                array[0] = Mode.ON;
                return true;
            }
            case 1: {
                array[0] = Mode.OFF;
                return true;
            }
            default: {
                throw new ArgumentException("value");
            }
        }
    }

    @Override
    public final String format(final Mode value) {
        // The order here is reversed relative to the table: bits 0 give "progressive" and bits 1
        // give "interlace". Other values throw.
        switch (((Mode)value).getBits()) {
            case 0: {
                return "progressive";
            }
            case 1: {
                return "interlace";
            }
            default: {
                throw new ArgumentException("value");
            }
        }
    }
}
