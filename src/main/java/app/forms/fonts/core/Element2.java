package app.forms.fonts.core;

/**
 * A point of a glyph outline path, as the path lists (ElementList) hold them.
 */
interface Element2 {
}
