/*
 * Defines nine fixed Band2 values with codes 0 through 8, each built once through the private
 * constructor. The static block labels them only after all the constants above it are assigned.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Band2 extends BitFlags<Band2> {
    public static final Band2 NORMAL = new Band2(0);

    public static final Band2 VALUE_1 = new Band2(1);

    public static final Band2 VALUE_2 = new Band2(2);

    public static final Band2 VALUE_3 = new Band2(3);

    public static final Band2 VALUE_4 = new Band2(4);

    public static final Band2 VALUE_5 = new Band2(5);

    public static final Band2 VALUE_6 = new Band2(6);

    public static final Band2 VALUE_7 = new Band2(7);

    public static final Band2 VALUE_8 = new Band2(8);

    static {initLabels(Band2.class);}

    protected Band2() {}

    /**
     * Private, so the constants above are the only instances created with a chosen code.
     */
    private Band2(int code) {super(code);}
}
