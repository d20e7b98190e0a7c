package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

/**
 * Codes 0 to 4 are consecutive. Constants must precede the static block.
 */
public final class Unit extends BitFlags<Unit> {
    public static final Unit VALUE_0 = new Unit(0);

    public static final Unit VALUE_1 = new Unit(1);

    public static final Unit VALUE_2 = new Unit(2);

    public static final Unit VALUE_3 = new Unit(3);

    public static final Unit VALUE_4 = new Unit(4);

    static {initLabels(Unit.class);}

    /**
     * Protected in a final class, so package access only.
     */
    protected Unit() {}

    /**
     * Private, so no code outside 0 to 4 can be created from outside.
     */
    private Unit(int code) {super(code);}
}
