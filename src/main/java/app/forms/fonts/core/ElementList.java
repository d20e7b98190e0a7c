/*
 * Names a resizable list typed to Element2 and adds no members of its own.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

final class ElementList extends ResizableList<Element2> {
}
