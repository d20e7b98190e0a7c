/*
 * A GlyphRunBuilder subtype passing length and nameId straight to its superclass.
 */
package app.forms.fonts.core;

public class TableEntry
extends GlyphRunBuilder {
    TableEntry(long length, int nameId) {
        super(length, nameId);
    }
}
