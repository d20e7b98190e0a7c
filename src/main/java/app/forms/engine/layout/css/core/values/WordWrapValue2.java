/*
 * Maps the word-wrap keywords normal and break-word to Route constants and back. parseInto
 * lowercases the text, looks it up in the static keyword index and writes the constant into slot 0
 * of the caller's array. format turns bit code 0 or 1 back into the keyword.
 */
package app.forms.engine.layout.css.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.ui.components.core.flags.Route;
import app.forms.core.common.lang.base.types.StringIndex;

final class WordWrapValue2 extends KeywordValue<Route>
{
    private static final StringIndex keywords;
    
    static {
        keywords = new StringIndex("normal", "break-word");
    }
    
    @Override
    public final boolean parseInto(final String s, final Route[] array) {
        final Route[] routes = (Route[]) array;
        switch (WordWrapValue2.keywords.indexOf(StringUtils2.toLower(s))) {
            case 0: {
                routes[0] = Route.NORMAL;
                return true;
            }
            case 1: {
                routes[0] = Route.BREAK_WORD;
                return true;
            }
            // Text other than the two keywords throws an ArgumentException with message value, so
            // a true return is the only normal outcome.
            default: {
                throw new ArgumentException("value");
            }
        }
    }
    
    @Override
    public final String format(final Route bitFlags) {
        switch (((Route)bitFlags).getBits()) {
            case 0: {
                return "normal";
            }
            case 1: {
                return "break-word";
            }
            default: {
                throw new ArgumentException("value");
            }
        }
    }
}
