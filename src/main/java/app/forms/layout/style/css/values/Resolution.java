/*
 * Holds a CSS resolution value with a fixed key of 18 and a separate unit code from 28 to 30.
 * Matching needs the key, the unit and the number to be equal. weightOf returns the number for its
 * own unit or converts between codes 28 and 30; any other request goes to the base class, which
 * throws. describe appends a suffix chosen by the unit code.
 */
package app.forms.layout.style.css.values;

import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.engine.html.css.rules.Stylesheet;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.AbstractRecordHandler;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.FloatUtils;

public class Resolution extends AbstractCssValue {
    private static String[] units = new String[]{"dpi", "dpcm", "dppx"};
    private float value3;
    private short unitCode;

    public Resolution(float value, short unitCode) {
        super((short) 18);
        this.value3 = value;
        this.unitCode = unitCode;
    }

    @Override
    protected final boolean matches(Code code) {
        Resolution other = Conversions.castNullable(code, Resolution.class);
        if (ReferenceUtil.refEquals(null, other)) {
            return false;
        } else if (ReferenceUtil.refEquals(this, other)) {
            return true;
        } else {
            // Compares key, unit code and number, so 96dpi and 1dppx do not match despite weightOf
            // converting between them.
            return AbstractRecordHandler.sameShort(this.getKey(), other.getKey()) && AbstractRecordHandler.sameShort(this.unitCode, other.unitCode) && FloatUtils.floatsEqual(this.value3, other.value3);
        }
    }

    // only converts between unit codes 28 and 30, at a factor of 96
    @Override
    public float weightOf(short unit) {
        // Example: 192 in unit 28 requested as 30 gives 192 / 96 = 2.0, and 2 in unit 30 requested
        // as 28 gives 192.0. Unit 29 requested as any other unit throws.
        return unit == this.unitCode ? this.value3 : (this.unitCode == 28 && unit == 30 ? this.value3 / 96.0F : (this.unitCode == 30 && unit == 28 ? this.value3 * 96.0F : super.weightOf(unit)));
    }

    @Override
    public String describe() {
        // The suffix index is unitCode minus 28, so 2 in code 30 renders as 2dppx, and code 28
        // uses dpi.
        return StringUtils2.concatAll(FloatUtils.formatFloatWithOptions(this.value3, Stylesheet.defaultLocale), units[this.unitCode - 28]);
    }
}
