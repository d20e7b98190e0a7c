/*
 * Maps the keywords none and all to AllNone constants and back. parseInto lowercases the text,
 * looks up its position in the static keyword index and stores the constant in slot 0 of the
 * caller's array. format turns bit code 0 or 1 back into the keyword.
 */
package app.forms.engine.layout.css.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.engine.layout.css.core.types.AllNone;
import app.forms.core.common.lang.base.types.StringIndex;

final class AllNoneValue extends KeywordValue<AllNone>
{
    private static final StringIndex keywords;
    
    static {
        keywords = new StringIndex("none", "all");
    }
    
    @Override
    public final boolean parseInto(final String s, final AllNone[] array) {
        final AllNone[] values = (AllNone[]) array;
        switch (AllNoneValue.keywords.indexOf(StringUtils2.toLower(s))) {
            case 0: {
                values[0] = AllNone.NONE;
                return true;
            }
            case 1: {
                values[0] = AllNone.ALL;
                return true;
            }
            // Any keyword other than none or all throws rather than returning false, so parseInto
            // only ever returns true.
            default: {
                throw new ArgumentException("token");
            }
        }
    }
    
    @Override
    public final String format(final AllNone bitFlags) {
        switch (((AllNone)bitFlags).getBits()) {
            case 0: {
                return "none";
            }
            case 1: {
                return "all";
            }
            default: {
                throw new ArgumentException("value");
            }
        }
    }
}
