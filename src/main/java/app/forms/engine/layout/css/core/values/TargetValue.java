/*
 * Maps the five target keywords current, root, parent, new and modal to Target constants and back.
 * parseInto lowercases the text, finds its index in the static keyword list and writes the
 * constant into slot 0 of the caller's array. format switches on the value's bit code.
 */
package app.forms.engine.layout.css.core.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.engine.layout.css.core.types.Target;
import app.forms.core.common.lang.base.types.StringIndex;

final class TargetValue extends KeywordValue<Target>
{
    /**
     * Keyword positions match the bit codes that format switches on, so current is 0 and modal is
     * 4 on both sides.
     */
    private static final StringIndex keywords = new StringIndex("current", "root", "parent", "new", "modal");
    
    @Override
    public final boolean parseInto(final String s, final Target[] array) {
        final Target[] targets = (Target[]) array;
        switch (TargetValue.keywords.indexOf(StringUtils2.toLower(s))) {
            case 0: {
                targets[0] = Target.CURRENT;
                return true;
            }
            case 1: {
                targets[0] = Target.ROOT;
                return true;
            }
            case 2: {
                targets[0] = Target.PARENT;
                return true;
            }
            case 3: {
                targets[0] = Target.NEW;
                return true;
            }
            case 4: {
                targets[0] = Target.MODAL;
                return true;
            }
            // Unrecognised text throws an ArgumentException with message value instead of
            // returning false, so a true return is the only normal result.
            default: {
                throw new ArgumentException("value");
            }
        }
    }
    
    @Override
    public final String format(final Target bitFlags) {
        switch (((Target)bitFlags).getBits()) {
            case 0: {
                return "current";
            }
            case 1: {
                return "root";
            }
            case 2: {
                return "parent";
            }
            case 3: {
                return "new";
            }
            case 4: {
                return "modal";
            }
            default: {
                throw new ArgumentException("value");
            }
        }
    }
}
