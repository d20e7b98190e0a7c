package app.forms.fonts.core;

import app.forms.runtime.lang.core.CacheStorage.FunctionFactory;

/**
 * Growable list of strings with no behaviour of its own.
 */
final class NameList extends FunctionFactory.ResizableList<String> {
}
