/*
 * Defines two Tone2 values: BALANCE with code 0 and AUTO with code 1.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Tone2 extends BitFlags<Tone2> {
    public static final Tone2 BALANCE = new Tone2(0);

    public static final Tone2 AUTO = new Tone2(1);

    static {initLabels(Tone2.class);}

    protected Tone2() {}

    private Tone2(int code) {super(code);}
}
