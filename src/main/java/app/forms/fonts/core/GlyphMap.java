package app.forms.fonts.core;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.runtime.core.system.ValueSupplier;

/**
 * A list of element lists that also serves as a value supplier.
 */
final class GlyphMap extends ResizableList<ElementList> implements ValueSupplier
{
}
