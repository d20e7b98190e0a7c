/*
 * Defines two Mark2 values, codes 0 and 1, labelled after both are assigned.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Mark2 extends BitFlags<Mark2> {
    public static final Mark2 VALUE_0 = new Mark2(0);

    public static final Mark2 VALUE_1 = new Mark2(1);

    static {initLabels(Mark2.class);}

    protected Mark2() {}

    private Mark2(int code) {super(code);}
}
