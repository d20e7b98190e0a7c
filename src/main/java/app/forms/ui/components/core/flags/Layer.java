/*
 * Defines five Layer values, ZERO to VALUE_4 with codes 0 to 4, labelled once every constant is
 * assigned; the no-arg constructor is public.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class Layer extends BitFlags<Layer> {
    public static final Layer ZERO = new Layer(0);

    public static final Layer VALUE_1 = new Layer(1);

    public static final Layer VALUE_2 = new Layer(2);

    public static final Layer VALUE_3 = new Layer(3);

    public static final Layer VALUE_4 = new Layer(4);

    static {initLabels(Layer.class);}

    public Layer() {}

    private Layer(int code) {super(code);}
}
