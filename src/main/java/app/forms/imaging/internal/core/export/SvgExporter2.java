/*
 * Renders a vector layer to SVG and writes it to a stream. exportImage requires a RasterLayerBase
 * image, rasterization options from options.getScale() with positive size values, and an empty
 * bounds rectangle. A rasterizer chosen by the layer's concrete type applies the options to
 * produce a document, which SvgWriter turns into an SVG string. Its UTF-8 bytes are written
 * directly or through PageWriter, depending on the license mode.
 */
package app.forms.imaging.internal.core.export;

import app.forms.graphics.vector.records.rendering.PageWriter;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import imaging.engine.core.internal.render.common.painting.WatermarkPainter;
import app.forms.engine.drawing.model.shapes.Rotator;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.internal.core.export2.EmfPageRasterizer;
import app.forms.imaging.internal.core.export2.MetafileRasterizer;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import imaging.sdk.core.framework.internal.shared.processing.ScalerFactory;
import imaging.sdk.core.framework.internal.shared.processing.LicenseMode;
import lib.core.common.system.drawing.internal.svg.SvgWriter;
import app.forms.imaging.emf.RasterLayerBase;
import app.forms.imaging.emf.RasterLayer;
import app.forms.core.shapes.ImageSource;
import app.forms.core.shapes.Shape2;
import app.forms.core.shapes.LayerOptions;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.svg.EncodingAdapter;
import app.forms.runtime.compat.system.text.Encoding;
import lib.imaging.core.graphics.painters.SizedLayer;

/**
 * Svg exporter
 */
public class SvgExporter2 extends ImageExporter {
    /**
     * Exports the image.
     *
     * @param image          The image.
     * @param stream         The stream.
     * @param options        The options.
     * @param boundsRectangle The bounds rectangle.
     */
    @Override
    public void exportImage(Image2 image, AbstractStream stream, AbstractImageOptions options, Rect2 boundsRectangle) {
        RasterLayerBase rasterLayerBaseObj = Conversions.castNullable(image, RasterLayerBase.class);
        if (rasterLayerBaseObj == null) {
            throw new ArgumentException("Export of this type is not supported.");
        }
        // The rasterization options come from the options' getScale value, not from the options
        // object itself.
        Shape2 metaFileRasterizationOptions = Conversions.castNullable(options.getScale(), ImageSource.class);
        if (metaFileRasterizationOptions == null) {
            throw new ArgumentException("options is not MetaFileRasterizationOptions");
        }
        // getOpacity and getStrokeWidth serve as the page size; either one at 0 or below rejects
        // the export.
        if (metaFileRasterizationOptions.getOpacity() <= 0.0f || metaFileRasterizationOptions.getStrokeWidth() <= 0.0f) {
            throw new ArgumentException("Page size incorrect.");
        }
        // Only the full image can be exported, so a caller-supplied region is rejected; the
        // inherited export and encode paths pass an empty rectangle.
        if (!boundsRectangle.isEmpty()) {
            throw new ArgumentOutOfRangeException("boundsRectangle", "Support only image bounds rectangle.");
        }
        WatermarkPainter metaFileRasterizer = null;
        if (rasterLayerBaseObj instanceof SizedLayer) {
            metaFileRasterizer = new MetafileRasterizer((SizedLayer) rasterLayerBaseObj, 1);
        }
        // This check runs after the SizedLayer one, so a layer that is both types gets the
        // EmfPageRasterizer.
        if (rasterLayerBaseObj instanceof RasterLayer) {
            metaFileRasterizer = new EmfPageRasterizer((RasterLayer) rasterLayerBaseObj, 1);
        }
        // A RasterLayerBase of neither subtype leaves the rasterizer null and ends in the
        // exception below.
        if (metaFileRasterizer != null) {
            Rotator metafileDocument = metaFileRasterizer.applyTo(metaFileRasterizationOptions);
            // The cast assumes LayerOptions, which SvgExportFactory.canExport requires before
            // choosing this exporter.
            LayerOptions svgOptions = (LayerOptions) options;
            // Channels from the options take precedence; only when they are null is a value
            // derived from the target stream through PassThroughStringConverter.
            String output = SvgWriter.toSvg(metafileDocument, false, svgOptions.getChannels() != null ? svgOptions.getChannels() : EncodingAdapter.decode(new PassThroughStringConverter(stream)), svgOptions.isEnabled());
            byte[] svgXmlStringAsBytes = Encoding.getUtf8Encoding().encodeString(output);
            // Licensed mode writes the bytes as they are; otherwise PageWriter.writeImage writes
            // them together with the image and rasterization options.
            if (ScalerFactory.defaultProvider() == LicenseMode.Licensed) {
                stream.write(svgXmlStringAsBytes, 0, svgXmlStringAsBytes.length);
            } else {
                PageWriter.writeImage(image, svgXmlStringAsBytes, stream, metaFileRasterizationOptions);
            }
        } else {
            throw new ArgumentException(StringUtils2.concatAll("Image ", ReferenceUtil.classOf(rasterLayerBaseObj).getName(), " not exported to SVG format."));
        }
    }
}
