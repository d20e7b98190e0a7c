/*
 * Holds an integer CSS dimension whose unit code also serves as the superclass key. Matching
 * compares the key and the integer. weightOf returns the raw integer for any requested unit.
 * describe formats the integer with the stylesheet's default locale and appends the unit suffix.
 */
package app.forms.layout.style.css.values;

import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.engine.html.css.rules.Stylesheet;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.AbstractRecordHandler;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;

public class IntLength extends AbstractCssValue {
    // unit suffixes, indexed by unit code minus one
    private static String[] units = new String[]{StringUtils2.EMPTY, "%", "em", "ex", "px", "cm", "mm", "in", "pt", "pc", "deg", "rad", "grad", "ms", "s", "Hz", "kHz", StringUtils2.EMPTY, "emr", "ch"};
    private int value2;
    private short unitCode;

    public IntLength(int value, short unitCode) {
        super(unitCode);
        this.value2 = value;
        this.unitCode = unitCode;
    }

    @Override
    protected final boolean matches(Code code) {
        IntLength other = Conversions.castNullable(code, IntLength.class);
        if (ReferenceUtil.refEquals(null, other)) {
            return false;
        } else if (ReferenceUtil.refEquals(this, other)) {
            return true;
        } else {
            // The constructor passes the unit code as the key, so this also compares units: 5 in
            // unit 5 and 5 in unit 3 differ.
            return AbstractRecordHandler.sameShort(this.getKey(), other.getKey()) && IntConversions.equalInts(this.value2, other.value2);
        }
    }

    @Override
    public float weightOf(short unit) {
        // The unit is not converted: the argument is ignored, so a value of 12 gives 12.0 for any
        // requested unit.
        return (float) this.value2;
    }

    @Override
    public String describe() {
        // The unit code must be 1 to 20. Code 5 picks index 4, px, so 12 renders as 12px in the
        // locale's number format. Codes 1 and 18 add no suffix.
        return StringUtils2.concatAll(IntConversions.formatIntWithCallback(this.value2, Stylesheet.defaultLocale), units[this.unitCode - 1]);
    }
}
