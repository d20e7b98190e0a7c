/*
 * Defines three Kind values with codes 0, 1 and 2, made through the private int constructor and
 * labelled after declaration.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Kind extends BitFlags<Kind> {
    public static final Kind VALUE_0 = new Kind(0);

    public static final Kind VALUE_1 = new Kind(1);

    public static final Kind VALUE_2 = new Kind(2);

    static {initLabels(Kind.class);}

    protected Kind() {}

    private Kind(int code) {super(code);}
}
