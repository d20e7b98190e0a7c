/*
 * Converts text-justify keywords to TextAlign constants and back. parseInto lowercases the input,
 * looks it up in the seven-entry keyword index and stores the match in slot 0 of the caller's
 * array. format switches on the value's bit code to recover the keyword. Both switches use the
 * same 0 to 6 order, so a new keyword has to be appended to the list and to both switches at the
 * same position.
 */
package app.forms.engine.layout.css.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.ui.components.core.flags.TextAlign;
import app.forms.core.common.lang.base.types.StringIndex;

final class TextJustifyValue extends KeywordValue<TextAlign>
{
    private static final StringIndex keywords = new StringIndex("auto", "none", "inter-word", "inter-ideograph", "inter-cluster", "distribute", "kashida");
    
    @Override
    public final boolean parseInto(final String s, final TextAlign[] array) {
        final TextAlign[] aligns = (TextAlign[]) array;
        // Lookup is case-insensitive: Inter-Word becomes inter-word at index 2 and yields
        // TextAlign.INTER_WORD.
        switch (TextJustifyValue.keywords.indexOf(StringUtils2.toLower(s))) {
            case 0: {
                aligns[0] = TextAlign.AUTO;
                return true;
            }
            case 1: {
                aligns[0] = TextAlign.NONE;
                return true;
            }
            case 2: {
                aligns[0] = TextAlign.INTER_WORD;
                return true;
            }
            case 3: {
                aligns[0] = TextAlign.INTER_IDEOGRAPH;
                return true;
            }
            case 4: {
                aligns[0] = TextAlign.INTER_CLUSTER;
                return true;
            }
            case 5: {
                aligns[0] = TextAlign.DISTRIBUTE;
                return true;
            }
            case 6: {
                aligns[0] = TextAlign.KASHIDA;
                return true;
            }
            // Any other text throws an ArgumentException with message value, so the method never
            // signals failure by returning false.
            default: {
                throw new ArgumentException("value");
            }
        }
    }
    
    @Override
    public final String format(final TextAlign bitFlags) {
        switch (((TextAlign)bitFlags).getBits()) {
            case 0: {
                return "auto";
            }
            case 1: {
                return "none";
            }
            case 2: {
                return "inter-word";
            }
            case 3: {
                return "inter-ideograph";
            }
            case 4: {
                return "inter-cluster";
            }
            case 5: {
                return "distribute";
            }
            case 6: {
                return "kashida";
            }
            // Bit codes above 6 have no keyword and throw.
            default: {
                throw new ArgumentException("value");
            }
        }
    }
}
