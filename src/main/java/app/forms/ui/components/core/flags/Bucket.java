/*
 * Defines three Bucket values with codes 0, 1 and 2, built through the private constructor and
 * labelled once all of them exist.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Bucket extends BitFlags<Bucket> {
    public static final Bucket VALUE_0 = new Bucket(0);

    public static final Bucket VALUE_1 = new Bucket(1);

    public static final Bucket VALUE_2 = new Bucket(2);

    static {initLabels(Bucket.class);}

    protected Bucket() {}

    private Bucket(int code) {super(code);}
}
