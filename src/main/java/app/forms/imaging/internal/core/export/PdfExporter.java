/*
 * Exports a RasterLayer by rasterizing it into a page object and handing that to the export2
 * ImageExporter.exportRaster. checkPageOptions validates the nested page options from getScale
 * before any rasterization starts. exportImage then runs an EmfPageRasterizer under the lock of
 * the layer's stream and forwards the result together with the original options.
 */
package app.forms.imaging.internal.core.export;

import app.forms.core.shapes.ImageSegment;
import app.forms.core.shapes.Shape2;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.Rect2;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.internal.core.export2.EmfPageRasterizer;
import app.forms.engine.drawing.model.shapes.Rotator;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.emf.RasterLayer;

public class PdfExporter extends ImageExporter {

    /**
     * Requires the value from getScale to be an ImageSegment whose opacity and stroke width are
     * both positive, since the error message treats them as the page size. It returns that same
     * object, narrowed.
     */
    public static ImageSegment checkPageOptions(AbstractImageOptions optionsBase) {
        final ImageSegment options = Conversions.castNullable(optionsBase.getScale(), ImageSegment.class);

        if (options == null) {
            throw new ArgumentException(StringUtils2.concatAll(
                    "Expect valid ",
                    Conversions.getTypeInfo(ImageSegment.class).getName(),
                    " instance for ",
                    Conversions.getTypeInfo(Shape2.class).getName(),
                    " property of ",
                    ReferenceUtil.classOf(optionsBase).getName(),
                    "."));
        }

        if (options.getOpacity() <= 0 || options.getStrokeWidth() <= 0) {
            throw new ArgumentException(
                    StringUtils2.concatAll(
                            ReferenceUtil.classOf(options).getName(),
                            " page size incorrect."));
        }

        return options;
    }

    @Override
    public void exportImage(Image2 image, AbstractStream stream, AbstractImageOptions optionsBase, Rect2 boundsRectangle) {
        final RasterLayer layer = Conversions.castNullable(image, RasterLayer.class);
        if (layer == null) {
            throw new ArgumentException("Export of this type is not supported.");
        }

        // Only an empty rectangle, meaning the whole image, is accepted; any sub-rectangle is
        // rejected rather than cropped.
        if (!boundsRectangle.isEmpty()) {
            throw new ArgumentOutOfRangeException("boundsRectangle", "Support only image bounds rectangle.");
        }

        final Shape2 pageOptions = checkPageOptions(optionsBase);

        EmfPageRasterizer imageFilter = new EmfPageRasterizer(layer, 1);

        final Rotator imageData;
        // Rasterization holds the lock of the layer's stream, so two exports of the same layer
        // never read it at the same time.
        synchronized (layer.getStream().getLock()) {
            imageData = imageFilter.applyTo(pageOptions);
        }

        // The last argument is true exactly when the page fill colour has zero alpha.
        app.forms.imaging.internal.core.export2.ImageExporter.exportRaster(image.getTag(), imageData, stream, optionsBase, pageOptions.getFill().getAlpha() == 0);
    }
}
