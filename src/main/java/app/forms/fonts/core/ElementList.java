package app.forms.fonts.core;

import app.forms.pdf.common.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

/**
 * Named list type for Element2 items.
 */
final class ElementList extends ResizableList<Element2> {
}
