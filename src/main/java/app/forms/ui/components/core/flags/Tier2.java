/*
 * Defines three Tier2 values with codes 0, 1 and 2, made through the private constructor and
 * labelled after declaration.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Tier2 extends BitFlags<Tier2> {
    public static final Tier2 VALUE_0 = new Tier2(0);

    public static final Tier2 VALUE_1 = new Tier2(1);

    public static final Tier2 VALUE_2 = new Tier2(2);

    static {initLabels(Tier2.class);}

    protected Tier2() {}

    private Tier2(int code) {super(code);}
}
