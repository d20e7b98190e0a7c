/*
 * Translates five character-class keywords to CharacterClass constants and back. parseInto
 * lowercases the text, finds it in the static keyword index and writes the matching constant into
 * slot 0 of the caller's array. format switches on the value's bit code instead. The two methods
 * use different numberings, so a change to one switch has to be matched against the other by
 * keyword name, not by case number.
 */
package app.forms.engine.layout.css.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.engine.layout.css.core.types.CharacterClass;
import app.forms.core.common.lang.base.types.StringIndex;

final class CharacterClassValue extends KeywordValue<CharacterClass>
{
    // keyword order differs from the value codes used by toCss
    private static final StringIndex keywords;
    
    static {
        keywords = new StringIndex("alpha", "alphanumeric", "digits", "latin", "numeric");
    }
    
    @Override
    public final boolean parseInto(final String s, final CharacterClass[] array) {
        final CharacterClass[] classes = (CharacterClass[]) array;
        // Lowercasing first makes the match case-insensitive, so ALPHA resolves to index 0;
        // unknown text throws instead of returning false.
        switch (CharacterClassValue.keywords.indexOf(StringUtils2.toLower(s))) {
            case 0: {
                classes[0] = CharacterClass.ALPHA;
                return true;
            }
            case 1: {
                classes[0] = CharacterClass.ALPHANUMERIC;
                return true;
            }
            case 2: {
                classes[0] = CharacterClass.DIGITS;
                return true;
            }
            case 3: {
                classes[0] = CharacterClass.LATIN;
                return true;
            }
            case 4: {
                classes[0] = CharacterClass.NUMERIC;
                return true;
            }
            default: {
                throw new ArgumentException("value");
            }
        }
    }
    
    @Override
    public final String format(final CharacterClass bitFlags) {
        // Bit codes are read separately from keyword positions: code 2 yields alpha even though
        // alpha sits at index 0 in keywords.
        switch (((CharacterClass)bitFlags).getBits()) {
            case 0: {
                return "numeric";
            }
            case 1: {
                return "digits";
            }
            case 2: {
                return "alpha";
            }
            case 3: {
                return "latin";
            }
            case 4: {
                return "alphanumeric";
            }
            default: {
                throw new ArgumentException("value");
            }
        }
    }
}
