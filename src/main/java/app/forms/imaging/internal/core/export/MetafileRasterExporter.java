/*
 * Rasterizes a SizedLayer image with MetafileRasterizer and passes the result to the shared
 * exportRaster routine. The options' scale must be an ImageSource whose opacity and stroke width
 * are both positive, and only whole-image export is allowed.
 */
package app.forms.imaging.internal.core.export;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.engine.drawing.model.shapes.Rotator;
import app.forms.core.common.lang.base.types.Conversions;
import static app.forms.imaging.internal.core.export2.ImageExporter.exportRaster;
import app.forms.imaging.internal.core.export2.MetafileRasterizer;
import app.forms.core.shapes.ImageSource;
import app.forms.runtime.platform.io.AbstractStream;
import lib.imaging.core.graphics.painters.SizedLayer;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.Rect2;

final class MetafileRasterExporter extends ImageExporter {
    @Override
    public final void exportImage(Image2 image, AbstractStream stream, AbstractImageOptions optionsBase, Rect2 boundsRectangle) {
        SizedLayer shapeProvider = Conversions.castNullable(image, SizedLayer.class);
        if (shapeProvider == null) throw new ArgumentException("Export of this type is not supported.");
        // The rasterization settings come from getScale() of the options, not from the options
        // object itself.
        ImageSource rasterzationOptions = Conversions.castNullable(optionsBase.getScale(), ImageSource.class);
        if (rasterzationOptions == null) throw new ArgumentException("options is not MetaFileRasterizationOptions");
        if (rasterzationOptions.getOpacity() <= 0 || rasterzationOptions.getStrokeWidth() <= 0) throw new ArgumentException("Page size incorrect.");
        if (!boundsRectangle.isEmpty()) throw new ArgumentOutOfRangeException("boundsRectangle", "Support only image bounds rectangle.");

        MetafileRasterizer rasterizer = new MetafileRasterizer(shapeProvider, 1);
        Rotator pngSource;
        // Rasterizing holds the lock of the image's stream, so other code synchronizing on that
        // lock cannot run alongside it.
        synchronized (image.getStream().getLock()) {
            pngSource = rasterizer.applyTo(rasterzationOptions);
        }
        // The final argument is true exactly when the fill colour's alpha is 0, that is, a fully
        // transparent fill.
        exportRaster(image.getTag(), pngSource, stream, optionsBase, rasterzationOptions.getFill().getAlpha() == 0);
    }
}
