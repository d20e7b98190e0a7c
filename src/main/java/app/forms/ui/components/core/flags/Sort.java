/*
 * Defines three Sort values with codes 0, 1 and 2, created through the private constructor and
 * labelled after declaration.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Sort extends BitFlags<Sort> {
    public static final Sort VALUE_0 = new Sort(0);

    public static final Sort VALUE_1 = new Sort(1);

    public static final Sort VALUE_2 = new Sort(2);

    static {initLabels(Sort.class);}

    protected Sort() {}

    private Sort(int code) {super(code);}
}
