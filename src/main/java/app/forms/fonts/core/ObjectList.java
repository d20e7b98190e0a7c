/*
 * A ResizableList of plain Objects that adds no members of its own.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

final class ObjectList extends ResizableList<Object> { }
