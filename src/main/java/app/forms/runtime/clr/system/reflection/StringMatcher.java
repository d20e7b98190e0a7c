/*
 * Tests names against a stored value, using a match mode chosen by kind.
 */
package app.forms.runtime.clr.system.reflection;

import app.forms.common.runtime.interop.system.core.StringUtils2;

final class StringMatcher {

    private int kind;
    private String value;

    public StringMatcher(String value, int kind) {

        this.kind = kind;
        this.value = value;
    }

    /**
     * Kind 1 is an exact comparison in which a null value accepts any non-null name. Kind 2
     * compares with option 0x3. Kind 0 and any unlisted kind accept every name.
     */
    public final boolean matches(String inputName) {

        switch (this.kind) {
            case 1:

                return  (this.value == null && inputName != null) ||
                        StringUtils2.equalsSafe(this.value, inputName);
            case 2:

                return StringUtils2.equalsWithComparisonSafe(this.value, inputName, (short)0x3);

            case 0:
                return true;
        }

        return true;

    }

}
