package app.forms.imaging.internal.core.export;

import app.core.lib.engine.exceptions.PdfRuntimeException;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.emf.RasterLayerBase;
import lib.imaging.core.graphics.painters.SizedLayer;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.shapes.ImageSource;
import app.forms.render.engine.model.builder.PathBuilder;
import app.forms.engine.protocol.base.registry.SvgRenderer;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.core.common.lang.base.types.Conversions;

/**
 * Represents an imagery exporter.
 */
public class MetaLayerExporter extends ImageExporter {
    /**
     * Exports a meta image as a metafile; a source that is already a metafile image is written as
     * is, anything else is rendered into a new metafile first.
     */
    @Override
    public void exportImage(Image2 image, AbstractStream stream, AbstractImageOptions options, Rect2 bounds) {
        // Any image that is not a RasterLayerBase ends here with a PdfRuntimeException, before the options
        // are read.
        RasterLayerBase layerBmp = Conversions.castNullable(image, RasterLayerBase.class);
        if (layerBmp == null) {
            throw new PdfRuntimeException("Source image is not equal MetaImage");
        }

        if (Conversions.isInstanceOf(layerBmp, SizedLayer.class)) // already a metafile image, written unchanged
        {
            image.process(stream);
            return;
        }

        // A scale that is not an ImageSource is passed on as null.
        PathBuilder vectorRasterizeOptions = layerBmp.createRasterizer(
                Conversions.castNullable(options.getScale(), ImageSource.class));


        // Always 96; rounding a constant cannot change it.
        final int scale = Conversions
                .toInt(Double.valueOf(MathUtils.roundHalfEven(96.0)), 14);

        // The metafile covers the layer bounds; the bounds argument is not used on this path.
        final app.forms.imaging.paths.PathBuilder rasterImage = new app.forms.imaging.paths.PathBuilder(layerBmp.createCanvas(), scale);
        rasterImage.setBackgroundColor(image.getDefaultColor());
        // render the layer into the builder
        new SvgRenderer(vectorRasterizeOptions, rasterImage).render();

        // The built metafile is closed even when writing fails, so it does not outlive the call.
        SizedLayer rasterImage2 = rasterImage.getSizedLayer();

        try {
            rasterImage2.process(stream);
        } finally {
            rasterImage2.close();
        }
    }
}
