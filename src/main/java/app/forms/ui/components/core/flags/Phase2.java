/*
 * Defines two Phase2 values: REVERSE with code 0 and FORWARD with code 1.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Phase2 extends BitFlags<Phase2> {
    public static final Phase2 REVERSE = new Phase2(0);

    public static final Phase2 FORWARD = new Phase2(1);

    static {initLabels(Phase2.class);}

    protected Phase2() {}

    private Phase2(int code) {super(code);}
}
