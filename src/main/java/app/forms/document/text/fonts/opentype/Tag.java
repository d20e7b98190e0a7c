package app.forms.document.text.fonts.opentype;

/**
 * Base of the OpenType tables read from a font file (cmap, hhea, maxp, CFF); each table reads
 * its own fields from the font data in its constructor.
 */
public abstract class Tag {
    /**
     * Subclasses read their fields in their own constructors, so a table is complete once built.
     */
    protected Tag() {
    }
}
