package app.forms.engine.internal.common.css;

import app.forms.core.common.lang.base.types.BitFlags;

/**
 * Flag set with seventeen named values, 0 through 16, as plain integers rather than single bits.
 */
public final class ElementCategory extends BitFlags<ElementCategory>
{
    public static final ElementCategory CATEGORY_0 = new ElementCategory(0);
    public static final ElementCategory CATEGORY_1 = new ElementCategory(1);
    public static final ElementCategory CATEGORY_2 = new ElementCategory(2);
    public static final ElementCategory CATEGORY_3 = new ElementCategory(3);
    public static final ElementCategory CATEGORY_4 = new ElementCategory(4);
    public static final ElementCategory CATEGORY_5 = new ElementCategory(5);
    public static final ElementCategory CATEGORY_6 = new ElementCategory(6);
    public static final ElementCategory CATEGORY_7 = new ElementCategory(7);
    public static final ElementCategory CATEGORY_8 = new ElementCategory(8);
    public static final ElementCategory CATEGORY_9 = new ElementCategory(9);
    public static final ElementCategory CATEGORY_10 = new ElementCategory(10);
    public static final ElementCategory CATEGORY_11 = new ElementCategory(11);
    public static final ElementCategory CATEGORY_12 = new ElementCategory(12);
    public static final ElementCategory CATEGORY_13 = new ElementCategory(13);
    public static final ElementCategory CATEGORY_14 = new ElementCategory(14);
    public static final ElementCategory CATEGORY_15 = new ElementCategory(15);
    public static final ElementCategory CATEGORY_16 = new ElementCategory(16);

    /**
     * Labels must be registered once the constants above exist, so this block stays after them.
     */
    static
    {
        initLabels(ElementCategory.class);
    }

    protected ElementCategory()
    {
    }

    private ElementCategory(int value)
    {
        super(value);
    }
}
