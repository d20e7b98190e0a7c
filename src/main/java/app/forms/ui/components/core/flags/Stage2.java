/*
 * Defines three Stage2 values whose codes rise from SLOW (0) through NORMAL (1) to FAST (2),
 * labelled after all exist.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Stage2 extends BitFlags<Stage2> {
    public static final Stage2 SLOW = new Stage2(0);

    public static final Stage2 NORMAL = new Stage2(1);

    public static final Stage2 FAST = new Stage2(2);

    static {initLabels(Stage2.class);}

    protected Stage2() {}

    private Stage2(int code) {super(code);}
}
