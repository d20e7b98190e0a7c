package app.forms.fonts.core;

/**
 * A glyph as a font's encoding names it: by glyph name (GlyphName) or by number (NumberValue).
 * Two glyphs are the same when equals says so; subclasses give equals and hashCode.
 */
public abstract class ValueNode {

    protected ValueNode() {
    }

    /** Null-safe equality: two nulls are equal, a null and a glyph are not. */
    public static boolean areEqual(ValueNode a, Object b) {
        if (a == null) {
            return b == null;
        }
        // Whether b may be of another type is left to the subclass's equals.
        return a.equals(b);
    }
}
