package app.forms.fonts.core;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

/**
 * Named list type for the components of a composite glyph: each a glyph and the matrix it is
 * placed with.
 */
final class TypeList extends ResizableList<Pair> {
}
