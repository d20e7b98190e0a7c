/*
 * Defines two Route values: NORMAL with code 0 and BREAK_WORD with code 1.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Route extends BitFlags<Route> {
    public static final Route NORMAL = new Route(0);

    public static final Route BREAK_WORD = new Route(1);

    static {initLabels(Route.class);}

    protected Route() {}

    private Route(int code) {super(code);}
}
