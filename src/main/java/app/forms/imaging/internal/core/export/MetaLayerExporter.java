package app.forms.imaging.internal.core.export;

import imaging.lib.core.internal.errors.ImageException;
import app.forms.runtime.platform.io.AbstractStream;
import imaging.lib.core.internal.meta.MetaImage;
import imaging.lib.core.internal.metafile.MetafileImage;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.Rect2;
import imaging.lib.core.internal.options.VectorRasterizationOptions;
import imaging.lib.core.internal.recording.MetafileBuilder;
import imaging.lib.core.internal.shared.common.rasterization.RasterizationSettings;
import imaging.lib.core.internal.shared.common.rendering.MetaRenderer;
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
        // Any image that is not a MetaImage ends here with an ImageException, before the options
        // are read.
        MetaImage layerBmp = Conversions.castNullable(image, MetaImage.class);
        if (layerBmp == null) {
            throw new ImageException("Source image is not equal MetaImage");
        }

        if (Conversions.isInstanceOf(layerBmp, MetafileImage.class)) // already a metafile image, written unchanged
        {
            image.writeTo(stream);
            return;
        }

        // A scale that is not VectorRasterizationOptions is passed on as null.
        RasterizationSettings vectorRasterizeOptions = layerBmp.createRasterizationSettings(
                Conversions.castNullable(options.getScale(), VectorRasterizationOptions.class));


        // Always 96; rounding a constant cannot change it.
        final int scale = Conversions
                .toInt(MathUtils.round(96.0));

        // The metafile covers the layer bounds; the bounds argument is not used on this path.
        final MetafileBuilder rasterImage = new MetafileBuilder(layerBmp.getBounds(), scale);
        rasterImage.setBackgroundColor(image.getBackgroundColor());
        // render the layer into the builder
        new MetaRenderer(vectorRasterizeOptions, rasterImage).render();

        // The built metafile is closed even when writing fails, so it does not outlive the call.
        MetafileImage rasterImage2 = rasterImage.build();

        try {
            rasterImage2.writeTo(stream);
        } finally {
            rasterImage2.close();
        }
    }
}
