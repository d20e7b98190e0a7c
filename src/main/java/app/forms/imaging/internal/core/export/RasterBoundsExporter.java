/*
 * Export routine for UnsupportedShape images: it checks the image type and that the bounds
 * rectangle is empty, then builds a Rotator from the image's width and height and reads the
 * shape's matrix.
 */
package app.forms.imaging.internal.core.export;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.engine.drawing.model.shapes.Rotator;
import app.forms.core.engine.common.stubs.UnsupportedShape;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.Rect2;

final class RasterBoundsExporter extends ImageExporter {

    @Override
    public final void exportImage(Image2 image, AbstractStream stream, AbstractImageOptions optionsBase, Rect2 boundsRectangle) {
        // castNullable yields null for any other image type, and that null is turned into an
        // ArgumentException on the next line.
        UnsupportedShape shapeProvider = Conversions.castNullable(image, UnsupportedShape.class);
        if (shapeProvider == null) throw new ArgumentException("Export of this type is not supported.");
        // A non-empty rectangle would mean a crop, which this exporter rejects.
        if (!boundsRectangle.isEmpty()) throw new ArgumentOutOfRangeException("boundsRectangle", "Support only image bounds rectangle.");

        int sourceWidth = image.getWidth();
        int sourceHeight = image.getHeight();
        // The Rotator is sized to the full image, since only whole-image export gets past the
        // check above.
        Rotator additionalInformation = new Rotator(sourceWidth, sourceHeight);
        shapeProvider.getMatrix();

        // this path always ends in a NullPointerException
        throw null;
    }
}
