/*
 * Builds lengths from CSS-style values, each pairing a float amount with an ErrorReason constant
 * that tags its kind. parseValue is the entry point. Keyword sources with key 23 become auto,
 * infinite or none lengths. Anything else goes to fromReader, which picks both the tag and the
 * weight slot from the reader's key. Auto and none are both zero amounts with tag ZERO, told apart
 * only by their private flags, which toString prints in place of the number.
 */
package app.forms.graphics.engine.core.css;

import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.runtime.model.base.types.NamedCode;
import app.forms.layout.style.css.values.AbstractCssValue;
import app.forms.ui.components.core.flags.ErrorReason;
import app.forms.engine.internal.common.css.SizedValue;

public class Length extends SizedValue {
    public Length(float length, ErrorReason unt) {
        super(length, unt);
    }

    /**
     * Keys 2 to 10 read the weight slot equal to the key, and the tag's name is one below it, so
     * key 5 gives weightOf(5) with FOUR. Keys 11 to 17 read slot 10, so key 12 gives weightOf(10)
     * with ELEVEN. Key 1, keys 18 to 27 and anything above 30 have no case and take the default.
     */
    static Length fromReader(AbstractCssValue reader) {
        // types above 10 are read with type 10; unknown types are read with type 1
        switch (reader.getKey()) {
            case 2:
                return new Length(reader.weightOf((short) 2), ErrorReason.ONE);
            case 3:
                return new Length(reader.weightOf((short) 3), ErrorReason.TWO);
            case 4:
                return new Length(reader.weightOf((short) 4), ErrorReason.THREE);
            case 5:
                return new Length(reader.weightOf((short) 5), ErrorReason.FOUR);
            case 6:
                return new Length(reader.weightOf((short) 6), ErrorReason.FIVE);
            case 7:
                return new Length(reader.weightOf((short) 7), ErrorReason.SIX);
            case 8:
                return new Length(reader.weightOf((short) 8), ErrorReason.SEVEN);
            case 9:
                return new Length(reader.weightOf((short) 9), ErrorReason.EIGHT);
            case 10:
                return new Length(reader.weightOf((short) 10), ErrorReason.NINE);
            case 11:
                return new Length(reader.weightOf((short) 10), ErrorReason.TEN);
            case 12:
                return new Length(reader.weightOf((short) 10), ErrorReason.ELEVEN);
            case 13:
                return new Length(reader.weightOf((short) 10), ErrorReason.TWELVE);
            case 14:
                return new Length(reader.weightOf((short) 10), ErrorReason.THIRTEEN);
            case 15:
                return new Length(reader.weightOf((short) 10), ErrorReason.FOURTEEN);
            case 16:
                return new Length(reader.weightOf((short) 10), ErrorReason.FIFTEEN);
            case 17:
                return new Length(reader.weightOf((short) 10), ErrorReason.SIXTEEN);
            // The tag sequence resumes here with SEVENTEEN at key 28, so keys 18 to 27 reach the
            // default case.
            case 28:
                return new Length(reader.weightOf((short) 10), ErrorReason.SEVENTEEN);
            case 29:
                return new Length(reader.weightOf((short) 10), ErrorReason.EIGHTEEN);
            case 30:
                return new Length(reader.weightOf((short) 10), ErrorReason.NINETEEN);
            default:
                return new Length(reader.weightOf((short) 1), ErrorReason.ZERO);
        }

    }

    @Override
    public String toString() {

        // Auto is tested first, so a value with both flags would print auto. Both flagged values
        // hold 0, so the flag, not the amount, decides the text.
        if (auto)
            return "auto";
        if (none)
            return "none";
        return super.toString();
    }

    /**
     * Set only in parseValue's none branch; auto is set only by auto().
     */
    private boolean none;
    private boolean auto;

    /**
     * Every source must be a NamedCode for the first cast. A key-23 source that is none of the
     * three keywords falls through to fromReader like any other key, and there it must also be an
     * AbstractCssValue.
     */
    public static Length parseValue(Code source) {
        NamedCode kind = ((NamedCode) source);
        if (kind.getKey() == 23) {
            // Keywords are matched by identity against the AttributeKind constants.
            if (AttributeKind.AUTO == kind)
                return auto();
            else if (AttributeKind.INFINITE == kind)
                return new Length(Float.POSITIVE_INFINITY, ErrorReason.ZERO);
            else if (AttributeKind.NONE == kind) {
                // None has the same amount and tag as auto and differs only in its flag.
                Length sz = new Length(0.0F, ErrorReason.ZERO);
                sz.none = true;
                return sz;
            }
        }
        return Length.fromReader((AbstractCssValue) source);
    }

    /**
     * Also used by parseValue for the auto keyword; returns a new instance on each call.
     */
    static Length auto() {
        Length l = new Length(0.0F, ErrorReason.ZERO);
        l.auto = true;
        return l;
    }
}
