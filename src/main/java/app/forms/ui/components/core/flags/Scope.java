/*
 * Defines four Scope values with codes 0 to 3, built through the private constructor and labelled
 * after all four are assigned.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Scope extends BitFlags<Scope> {
    public static final Scope VALUE_0 = new Scope(0);

    public static final Scope VALUE_1 = new Scope(1);

    public static final Scope VALUE_2 = new Scope(2);

    public static final Scope VALUE_3 = new Scope(3);

    static {initLabels(Scope.class);}

    protected Scope() {}

    private Scope(int code) {super(code);}
}
