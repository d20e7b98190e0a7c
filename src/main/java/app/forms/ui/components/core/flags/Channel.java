/*
 * Defines five Channel values, ZERO to FOUR with codes 0 to 4. The labelling block sits after
 * every constant, so each one is already assigned when it runs.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Channel extends BitFlags<Channel> {
    public static final Channel ZERO = new Channel(0);

    public static final Channel ONE = new Channel(1);

    public static final Channel TWO = new Channel(2);

    public static final Channel THREE = new Channel(3);

    public static final Channel FOUR = new Channel(4);

    static {initLabels(Channel.class);}

    protected Channel() {}

    private Channel(int code) {super(code);}
}
