/*
 * Holds a float CSS dimension whose unit code is also the superclass key, like the integer
 * variant. create simply calls the constructor. Matching compares the key and the float, and
 * weightOf returns the stored float unconverted. describe formats the float with the default
 * stylesheet locale and appends the unit suffix.
 */
package app.forms.layout.style.css.values;

import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.engine.html.css.rules.Stylesheet;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.AbstractRecordHandler;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.FloatUtils;

public class Length extends AbstractCssValue {
    // unit suffixes, indexed by unit code minus one
    private static String[] units = new String[]{StringUtils2.EMPTY, "%", "em", "ex", "px", "cm", "mm", "in", "pt", "pc", "deg", "rad", "grad", "ms", "s", "Hz", "kHz", StringUtils2.EMPTY, "emr", "ch"};
    private float value4;
    private short unitCode;

    public Length(float value, short unitCode) {
        super(unitCode);
        this.value4 = value;
        this.unitCode = unitCode;
    }

    public static Length create(float value, short unitCode) {
        return new Length(value, unitCode);
    }

    @Override
    protected final boolean matches(Code code) {
        Length other = Conversions.castNullable(code, Length.class);
        if (ReferenceUtil.refEquals(null, other)) {
            return false;
        } else if (ReferenceUtil.refEquals(this, other)) {
            return true;
        } else {
            // The unit is compared through the key, because the constructor passes unitCode as the
            // key; the two floats are compared with FloatUtils.floatsEqual.
            return AbstractRecordHandler.sameShort(this.getKey(), other.getKey()) && FloatUtils.floatsEqual(this.value4, other.value4);
        }
    }

    @Override
    public float weightOf(short unit) {
        // The requested unit is ignored, so 2.5 stored in em comes back as 2.5 even for a px
        // request.
        return this.value4;
    }

    @Override
    public String describe() {
        // The suffix index is unitCode minus one, so codes must be 1 to 20. Code 3 gives 2.5em;
        // codes 1 and 18 give no suffix.
        return StringUtils2.concatAll(FloatUtils.formatFloatWithOptions(this.value4, Stylesheet.defaultLocale), units[this.unitCode - 1]);
    }
}
