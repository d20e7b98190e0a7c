/*
 * A flag set of fourteen named constants; the base class registers their labels once the class
 * loads.
 */
package app.forms.engine.internal.common.css;

import app.forms.core.common.lang.base.types.BitFlags;

/**
 * Flag set with fourteen named values, 0 through 13, as plain integers: no vendor prefix, then
 * the CSS vendor prefixes in the order VendorPrefixes tries them.
 */
public final class ElementKind extends BitFlags<ElementKind>
{
    public static final ElementKind NONE = new ElementKind(0);
    public static final ElementKind MS = new ElementKind(1);
    public static final ElementKind MOZ = new ElementKind(2);
    public static final ElementKind O = new ElementKind(3);
    public static final ElementKind ATSC = new ElementKind(4);
    public static final ElementKind WAP = new ElementKind(5);
    public static final ElementKind KHTML = new ElementKind(6);
    public static final ElementKind WEBKIT = new ElementKind(7);
    public static final ElementKind PRINCE = new ElementKind(8);
    public static final ElementKind AH = new ElementKind(9);
    public static final ElementKind HP = new ElementKind(10);
    public static final ElementKind RO = new ElementKind(11);
    public static final ElementKind RIM = new ElementKind(12);
    public static final ElementKind TC = new ElementKind(13);

    /**
     * Public no-argument constructor; its value is left to whatever BitFlags sets by default.
     */
    public ElementKind()
    {
    }

    /**
     * This block sits below every constant, so initLabels sees all fourteen fields already
     * assigned, even though the public constructor is declared before it.
     */
    static
    {
        initLabels(ElementKind.class);
    }

    /**
     * Only this class can create the named, numbered values.
     */
    private ElementKind(int value)
    {
        super(value);
    }
}
