/*
 * Defines five Style values with codes 0 to 4, built through the private int constructor and
 * labelled after every constant is assigned.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Style extends BitFlags<Style> {
    public static final Style VALUE_0 = new Style(0);

    public static final Style VALUE_1 = new Style(1);

    public static final Style VALUE_2 = new Style(2);

    public static final Style VALUE_3 = new Style(3);

    public static final Style VALUE_4 = new Style(4);

    static {initLabels(Style.class);}

    protected Style() {}

    private Style(int code) {super(code);}
}
