/*
 * Defines three Code values with codes 0, 1 and 2, created only through the private int
 * constructor and labelled after all are declared.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Code extends BitFlags<Code> {
    public static final Code ZERO = new Code(0);

    public static final Code VALUE_1 = new Code(1);

    public static final Code VALUE_2 = new Code(2);

    static {initLabels(Code.class);}

    protected Code() {}

    private Code(int code) {super(code);}
}
