/*
 * Converts the unicode-bidi keywords normal, embed and bidi-override to Flavor constants and back.
 * parseInto lowercases the text, finds its index in the static keyword list and writes the
 * constant into slot 0 of the caller's array. format maps bit codes 0 to 2 back to the same
 * keywords in the same order.
 */
package app.forms.engine.layout.css.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.ui.components.core.flags.Flavor;
import app.forms.core.common.lang.base.types.StringIndex;

final class UnicodeBidiValue extends KeywordValue<Flavor>
{
    private static final StringIndex keywords = new StringIndex("normal", "embed", "bidi-override");
    
    @Override
    public final boolean parseInto(final String s, final Flavor[] array) {
        final Flavor[] flavors = (Flavor[]) array;
        switch (UnicodeBidiValue.keywords.indexOf(StringUtils2.toLower(s))) {
            case 0: {
                flavors[0] = Flavor.NORMAL;
                return true;
            }
            case 1: {
                flavors[0] = Flavor.EMBED;
                return true;
            }
            case 2: {
                flavors[0] = Flavor.BIDI_OVERRIDE;
                return true;
            }
            // Unknown text throws an ArgumentException with message token rather than returning
            // false; the caller's array must have at least one slot.
            default: {
                throw new ArgumentException("token");
            }
        }
    }
    
    @Override
    public final String format(final Flavor bitFlags) {
        switch (((Flavor)bitFlags).getBits()) {
            case 0: {
                return "normal";
            }
            case 1: {
                return "embed";
            }
            case 2: {
                return "bidi-override";
            }
            default: {
                throw new ArgumentException("value");
            }
        }
    }
}
