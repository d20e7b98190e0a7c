package app.forms.style.css.engine.values;

import app.forms.core.common.lang.base.types.BitFlags;

/**
 * The CSS text-decoration lines as flag bits: none is 0, underline 1, overline 2, line-through 4
 * and blink 8; a value may combine several lines.
 */
public final class TextDecorationFlags extends BitFlags<TextDecorationFlags> {

    public final static TextDecorationFlags NONE = new TextDecorationFlags(0);
    public final static TextDecorationFlags VALUE_1 = new TextDecorationFlags(1);
    public final static TextDecorationFlags VALUE_2 = new TextDecorationFlags(2);
    public final static TextDecorationFlags VALUE_4 = new TextDecorationFlags(4);
    public final static TextDecorationFlags VALUE_8 = new TextDecorationFlags(8);

    static { initLabels(TextDecorationFlags.class); }

    protected TextDecorationFlags() { }
    private TextDecorationFlags(int value) { super(value); }
}
