package app.forms.media.internal.formats.opendocument;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.imaging.internal.core.export.ImageExporter;
import app.forms.engine.drawing.model.shapes.Rotator;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.composite.CompositeShape;
import app.forms.core.shapes.ImageRecord;
import app.forms.core.shapes.Shape2;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;

/**
 * An exporter class for saving an image to raster format.
 */
public class MetafileRasterExporter extends ImageExporter {
    /**
     * Exports an image into a raster image with the specified stream and options.
     *
     * @param image The image.
     * @param stream The stream.
     * @param options The options.
     * @param bounds The bounds rectangle.
     */
    @Override
    public void exportImage(Image2 image, AbstractStream stream, AbstractImageOptions options, Rect2 bounds) {
        // Only composite images are accepted here, unlike the document exporter, which also takes
        // a single ShapeProvider.
        CompositeShape ptr=Conversions.castNullable(image, CompositeShape.class);
        if(ptr==null){
            throw new ArgumentException("Export of this type is not supported.");
        }
        Shape2 opts=Conversions.castNullable(options.getScale(),ImageRecord.class);
        if (opts == null) {
            throw new ArgumentException("options is not MetaFileRasterizationOptions");
        }
        // The opacity and stroke width values serve as the page width and height, so zero or
        // negative values are rejected before any canvas is sized from them.
        if (opts.getOpacity()<= 0 || opts.getStrokeWidth() <= 0) {
            throw new ArgumentException("Page size incorrect.");
        }
        // Only an empty bounds rectangle, meaning the whole image, is accepted.
        if (!bounds.isEmpty()) {
            throw new ArgumentOutOfRangeException("boundsRectangle","Support only image bounds rectangle.");
        }
        // Mode 1 draws the background unless the fill is transparent, and it adds no watermark.
        MetafileRasterizer painter=new MetafileRasterizer(ptr,1);
        Rotator enc=painter.applyTo(opts);
        // The tag is read from the image itself; page transparency is allowed when the record's
        // fill (the background) is fully transparent.
        app.forms.imaging.internal.core.export2.ImageExporter.exportRaster(image.getTag(),enc,stream,options,opts.getFill().getAlpha() == 0);
    }
}
