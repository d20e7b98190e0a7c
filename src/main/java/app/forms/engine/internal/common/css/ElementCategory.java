/*
 * A flag set whose named values are the consecutive integers 0 through 16, from NONE up to
 * SELECTION. The base class collects the names of these constants as labels.
 */
package app.forms.engine.internal.common.css;

import app.forms.core.common.lang.base.types.BitFlags;

public final class ElementCategory extends BitFlags<ElementCategory>
{
    public static final ElementCategory NONE = new ElementCategory(0);
    public static final ElementCategory FIRST_LINE = new ElementCategory(1);
    public static final ElementCategory FIRST_LETTER = new ElementCategory(2);
    public static final ElementCategory AFTER = new ElementCategory(3);
    public static final ElementCategory BEFORE = new ElementCategory(4);
    public static final ElementCategory MARKER = new ElementCategory(5);
    public static final ElementCategory FIRST = new ElementCategory(6);
    public static final ElementCategory LEFT = new ElementCategory(7);
    public static final ElementCategory RIGHT = new ElementCategory(8);
    public static final ElementCategory LINK = new ElementCategory(9);
    public static final ElementCategory VISITED = new ElementCategory(10);
    public static final ElementCategory FOCUS = new ElementCategory(11);
    public static final ElementCategory ACTIVE = new ElementCategory(12);
    public static final ElementCategory HOVER = new ElementCategory(13);
    public static final ElementCategory TARGET = new ElementCategory(14);
    public static final ElementCategory DEFAULT = new ElementCategory(15);
    public static final ElementCategory SELECTION = new ElementCategory(16);

    /**
     * Java runs static initializers in textual order. This block comes after all seventeen
     * constants, so every field is already built when initLabels reads the class.
     */
    static
    {
        initLabels(ElementCategory.class);
    }

    /**
     * A no-argument instance that is not one of the named constants; its value is left to the base
     * class.
     */
    protected ElementCategory()
    {
    }

    /**
     * Private, so only this class can create the named values.
     */
    private ElementCategory(int value)
    {
        super(value);
    }
}
