/*
 * Describes a drawable text unit that paints at a position, yields its outline under a transform
 * and reports its advance.
 */
package app.forms.render.graphics.core.text;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.core.internal.port.system.geometry.RenderContext;

import java.awt.Shape;

public interface Glyph {
    void draw(RenderContext rc, float x, float y);
    Shape getOutline(AffineMatrix xform);
    float getAdvance();

}
