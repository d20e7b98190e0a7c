/*
 * Writes a source image to a stream by choosing a renderer from the image's runtime type: SvgImage
 * goes to SvgImage.renderTo, RasterLayer to MetadataWriter, and RasterImage to SvgImage.renderSvg,
 * with the options cast to LayerOptions. Arguments are validated first, and any other image type
 * raises ArgumentException.
 */
package app.forms.imaging.internal.core.export;

import app.forms.imaging.emf.RasterLayer;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.imaging.internal.core.export2.MetadataWriter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.shapes.LayerOptions;
import app.forms.imaging.svg.SvgImage;

public class ExportDispatcher extends ImageExporter {
    @Override
    public void exportImage(Image2 sourceImage, AbstractStream stream, AbstractImageOptions options, Rect2 bounds) {
        if (sourceImage == null) {
            throw new ArgumentNullException("image");
        }
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        if (options == null) {
            throw new ArgumentNullException("optionsBase");
        }

        // An empty bounds rectangle makes the source create its canvas before dispatch; bounds is
        // not null-checked above, so it must be supplied.
        if (bounds.isEmpty()) sourceImage.createCanvas();

        // Branches are tried in this order and each one returns, so a source that matches several
        // types takes the first branch that fits.
        if (Conversions.isInstanceOf(sourceImage, SvgImage.class)) {
            SvgImage.renderTo(stream, Conversions.castNullable(sourceImage, SvgImage.class), Conversions.castNullable(options, LayerOptions.class));
            return;
        }

        if (Conversions.isInstanceOf(sourceImage, RasterLayer.class)) {
            MetadataWriter.writeMetadata((RasterLayer) sourceImage, stream, options);
            return;
        }

        if (Conversions.isInstanceOf(sourceImage, RasterImage.class)) {
            SvgImage.renderSvg(stream, Conversions.castNullable(sourceImage, RasterImage.class), Conversions.castNullable(options, LayerOptions.class));
            return;
        }

        throw new ArgumentException("Export of this type not supported.");
    }
}
