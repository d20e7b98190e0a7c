/*
 * Defines two Mode values, codes 0 and 1; the no-arg constructor is public.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Mode extends BitFlags<Mode> {
    public static final Mode VALUE_0 = new Mode(0);

    public static final Mode VALUE_1 = new Mode(1);

    static {initLabels(Mode.class);}

    public Mode() {}

    private Mode(int code) {super(code);}
}
