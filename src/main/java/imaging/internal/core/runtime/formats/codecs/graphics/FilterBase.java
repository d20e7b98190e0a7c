package imaging.internal.core.runtime.formats.codecs.graphics;

import lib.internal.imaging.core.fileformats.psd.layers.TransformMatrix;
import imaging.internal.core.runtime.formats.codecs.drawing.DrawingShape;
import imaging.internal.core.runtime.formats.codecs.drawing.DrawingObject;
import imaging.internal.core.runtime.formats.codecs.drawing.TransformProvider;
import app.forms.core.internal.port.system.geometry.FloatPoint;

/**
 * Adds its own matrix on top of any matrix the caller supplies before delegating point
 * transformation.
 */
public abstract class FilterBase extends DrawingObject implements TransformProvider {
    protected DrawingShape iCons;
    protected TransformMatrix iConverterImage;

    @Override
    public void transformPoints(FloatPoint[] source, FloatPoint[] destination, TransformMatrix matrix) {
        // If either matrix is null, the other one is used alone. If both are null, null is passed
        // on.
        if (matrix == null || this.iConverterImage == null) {
            if (matrix == null) {
                matrix = this.iConverterImage;
            }
        } else {
            // The caller's matrix is copied before concatenation, so the argument itself is not
            // modified.
            TransformMatrix copy = matrix.copy();
            copy.concatenateRaw(this.iConverterImage);
            matrix = copy;
        }
        super.transformPoints(source, destination, matrix);
    }

    public void setSourceStream(DrawingShape iCons) {
        this.iCons = iCons;
    }

    public void setSink(TransformMatrix matrix) {
        this.iConverterImage = matrix;
    }

    @Override
    public TransformMatrix getImage() {
        return this.iConverterImage;
    }

    @Override
    public DrawingShape getShape() {
        return this.iCons;
    }
}
