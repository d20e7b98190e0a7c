/*
 * Abstract supplier of a font's table stream and of whether glyphs exist.
 */
package app.forms.core.rendering.base.fonts;

import app.forms.runtime.platform.io.AbstractStream;

public abstract class GlyphSource {

    public abstract AbstractStream getTable();

    public abstract boolean hasGlyphs();
}
