/*
 * Pairs an affine matrix with a glyph group, which DrawableUtils inspects.
 */
package app.forms.engine.drawing.model.shapes;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;

public interface Drawable2
{
    AffineMatrix getImage();

    GlyphGroup getShape();
}
