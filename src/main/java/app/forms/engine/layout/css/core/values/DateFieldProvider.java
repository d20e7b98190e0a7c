/*
 * Parses the three writing-mode keywords into Kind2 constants and formats them back. List
 * position, parse case and format bit number all line up, so "vertical-rl" is index 1, becomes
 * Kind2.VALUE_1, and bits 1 formats as "vertical-rl".
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.Kind2;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class DateFieldProvider extends KeywordValue<Kind2> {

    private static final StringIndex keywords = new StringIndex("horizontal-tb", "vertical-rl", "vertical-lr");
    
    // Stores the value matching the keyword in values[0].
    @Override
    public final boolean parseInto(String text, Kind2[] flags) {
        var values = (Kind2[]) flags;
        // The text is passed through StringUtils2.toLower first. An index other than 0, 1 or 2
        // falls to the throw, so the method only ever returns true.
        switch (keywords.indexOf(StringUtils2.toLower(text))) {
            case 0:
                values[0] = Kind2.VALUE_0;
                return true;
            case 1:
                values[0] = Kind2.VALUE_1;
                return true;
            case 2:
                values[0] = Kind2.VALUE_2;
                return true;
        }
        throw new ArgumentException("value");
    }

    @Override
    public final String format(Kind2 value) {
        switch (((Kind2)value).getBits()) {
            case 0:
                return "horizontal-tb";
            case 1:
                return "vertical-rl";
            case 2:
                return "vertical-lr";
        }
        // Bits outside 0 to 2 have no keyword and throw.
        throw new ArgumentException("value");
    }

}
