/*
 * Adds a data-size query and a rewind operation to disposal and glyph rendering.
 */
package app.imaging.psd.internal.engine.core.text;

import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.common.runtime.interop.system.core.Disposable2;

public interface Positioned extends Disposable2, GlyphRenderer {
   long getDataSize();

   void rewind();
}
