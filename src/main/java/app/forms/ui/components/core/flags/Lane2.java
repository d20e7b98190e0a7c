/*
 * Defines four Lane2 values with codes 0 to 3, labelled once all exist.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Lane2 extends BitFlags<Lane2> {
    public static final Lane2 NONE = new Lane2(0);

    public static final Lane2 FORWARDS = new Lane2(1);

    public static final Lane2 BACKWARDS = new Lane2(2);

    /**
     * Code 3 equals FORWARDS | BACKWARDS, that is 1 | 2.
     */
    public static final Lane2 BOTH = new Lane2(3);

    static {initLabels(Lane2.class);}

    protected Lane2() {}

    private Lane2(int code) {super(code);}
}
