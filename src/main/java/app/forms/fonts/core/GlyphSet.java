/*
 * Growable list of MutablePoint values; only this package can construct one.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

public
class
        GlyphSet extends ResizableList<MutablePoint>
{
    GlyphSet() { }
}
