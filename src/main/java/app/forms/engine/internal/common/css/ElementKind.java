package app.forms.engine.internal.common.css;

import app.forms.core.common.lang.base.types.BitFlags;

/**
 * Flag set with fourteen named values, 0 through 13, as plain integers.
 */
public final class ElementKind extends BitFlags<ElementKind>
{
    public static final ElementKind KIND_0 = new ElementKind(0);
    public static final ElementKind KIND_1 = new ElementKind(1);
    public static final ElementKind KIND_2 = new ElementKind(2);
    public static final ElementKind KIND_3 = new ElementKind(3);
    public static final ElementKind KIND_4 = new ElementKind(4);
    public static final ElementKind KIND_5 = new ElementKind(5);
    public static final ElementKind KIND_6 = new ElementKind(6);
    public static final ElementKind KIND_7 = new ElementKind(7);
    public static final ElementKind KIND_8 = new ElementKind(8);
    public static final ElementKind KIND_9 = new ElementKind(9);
    public static final ElementKind KIND_10 = new ElementKind(10);
    public static final ElementKind KIND_11 = new ElementKind(11);
    public static final ElementKind KIND_12 = new ElementKind(12);
    public static final ElementKind KIND_13 = new ElementKind(13);

    public ElementKind()
    {
    }

    /**
     * Runs after the constants are created so each of them gets a label.
     */
    static
    {
        initLabels(ElementKind.class);
    }

    private ElementKind(int value)
    {
        super(value);
    }
}
