/*
 * Declares what a glyph provider supplies to text layout: its outline as a Shape, optionally
 * transformed by a FontSpec, its advance, and appending its outline into a RenderContext.
 */
package app.forms.imaging.formats.codec.textlayout;

import app.forms.core.internal.port.system.geometry.FontSpec;
import app.forms.core.internal.port.system.geometry.RenderContext;

import java.awt.Shape;

public interface GlyphSource {
    Shape getOutline(float type, float l);

    Shape getOutlineWithTransform(float type, float l, FontSpec fS);

    public float getAdvance();

    void appendOutline(RenderContext renderCtx, float width, float multiplier);
}
