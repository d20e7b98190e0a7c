/*
 * Defines three Flag2 values with codes 0 to 2; the coded constructor is private, but the no-arg
 * one is public.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Flag2 extends BitFlags<Flag2> {
    public static final Flag2 VALUE_0 = new Flag2(0);

    public static final Flag2 VALUE_1 = new Flag2(1);

    public static final Flag2 VALUE_2 = new Flag2(2);

    static {initLabels(Flag2.class);}

    public Flag2() {}

    private Flag2(int code) {super(code);}
}
