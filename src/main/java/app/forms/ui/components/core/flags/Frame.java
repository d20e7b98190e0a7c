/*
 * Defines five Frame values with consecutive codes 0 to 4 in declaration order, from FLEX_START
 * (0) to STRETCH (4); the no-arg constructor is public.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Frame extends BitFlags<Frame> {
    public static final Frame FLEX_START = new Frame(0);

    public static final Frame FLEX_END = new Frame(1);

    public static final Frame CENTER = new Frame(2);

    public static final Frame BASELINE = new Frame(3);

    public static final Frame STRETCH = new Frame(4);

    static {initLabels(Frame.class);}

    public Frame() {}

    private Frame(int code) {super(code);}
}
