/*
 * Defines Options values with codes 0, 1, 2, 4 and 8; the no-arg constructor is public.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;
import app.forms.common.runtime.interop.system.core.Annotated;

@Annotated
public final class Options extends BitFlags<Options> {
    public static final Options VALUE_0 = new Options(0);

    public static final Options VALUE_1 = new Options(1);

    public static final Options VALUE_2 = new Options(2);

    /**
     * Past VALUE_0, each code is one distinct bit, so an OR of several, such as 1 | 4 = 5, never
     * equals a single constant's code.
     */
    public static final Options VALUE_4 = new Options(4);

    public static final Options VALUE_8 = new Options(8);

    static {initLabels(Options.class);}

    public Options() {}

    private Options(int code) {super(code);}
}
