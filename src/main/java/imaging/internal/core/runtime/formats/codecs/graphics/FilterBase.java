/*
 * An abstract composite node that holds a glyph group and an affine matrix, both set through
 * setters and exposed through the shape and image getters. It folds the stored matrix into any
 * matrix passed to transformBounds before handing the work to the parent class.
 */
package imaging.internal.core.runtime.formats.codecs.graphics;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.CompositeNode;
import app.forms.engine.drawing.model.shapes.Drawable2;
import app.forms.core.internal.port.system.geometry.FloatPoint;

public abstract class FilterBase extends CompositeNode implements Drawable2 {
    protected GlyphGroup iCons;
    protected AffineMatrix iConverterImage;

    @Override
    public void transformBounds(FloatPoint[] source, FloatPoint[] destination, AffineMatrix matrix) {
        if (matrix == null || this.iConverterImage == null) {
            if (matrix == null) {
                matrix = this.iConverterImage;
            }
        } else {
            AffineMatrix copy = matrix.copy();
            copy.multiply(this.iConverterImage, 0);
            matrix = copy;
        }
        super.transformBounds(source, destination, matrix);
    }

    public void setSourceStream(GlyphGroup iCons) {
        this.iCons = iCons;
    }

    public void setSink(AffineMatrix matrix) {
        this.iConverterImage = matrix;
    }

    @Override
    public AffineMatrix getImage() {
        return this.iConverterImage;
    }

    @Override
    public GlyphGroup getShape() {
        return this.iCons;
    }
}
