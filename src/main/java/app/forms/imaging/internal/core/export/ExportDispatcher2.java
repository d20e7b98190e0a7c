/*
 * Writes an image to a stream along a path chosen by the image's runtime type. SVG images are
 * rasterized into a page and written with document metadata. DjVu documents go through
 * MultiPageWriter and raster layers through MetadataWriter. PSD images go either through TIFF or
 * as a rendered page, and other multipage images go through TIFF. The type tests run in a fixed
 * order, so an image matching several types takes the first matching branch. Only whole-image
 * export is allowed, and unmatched types are rejected.
 */
package app.forms.imaging.internal.core.export;

import app.forms.model.labels.StringLabels;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.djvu.DjvuDocument;
import app.forms.imaging.emf.RasterLayer;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import imaging.lib.core.internal.model.MultipageImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.shapes.ImageSession;
import app.forms.core.shapes.Point2;
import app.forms.psd.Visitable.PsdImage;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.engine.drawing.impl.util.ParserContext;
import app.forms.engine.drawing.model.shapes.Rotator;
import imaging.lib.core.internal.shared.common.paging.PageWriter;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.MultiPageWriter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.internal.core.export2.MetadataWriter;
import app.forms.imaging.internal.core.export2.MetafileRenderer;
import app.forms.imaging.internal.core.export2.SettingsResolver;
import imaging.sdk.core.framework.internal.shared.processing.VersionInfo;
import app.forms.engine.pdf.core.writer.CidFont;
import app.forms.engine.pdf.core.writer.DocumentOptions;
import app.forms.imaging.svg.SvgImage;

/**
 * Represents an imagery exporter.
 */
public class ExportDispatcher2 extends ImageExporter {
    @Override
    public void exportImage(Image2 image, AbstractStream stream, AbstractImageOptions options, Rect2 bounds) {
        // A non-empty bounds is refused before any branch runs, so callers must pass an empty
        // rectangle to export the whole image.
        if (!bounds.isEmpty()) {
            throw new ArgumentOutOfRangeException("boundsRectangle", "Support only image bounds rectangle.");
        }

        if (Conversions.isInstanceOf(image, SvgImage.class)) // vector source: written as a page with document metadata
        {
            SvgImage vectorImage = (SvgImage) image;
            // The cast assumes the options are an ImageSession, as BitmapExportProvider checks
            // before handing out this exporter; other option types raise ClassCastException here.
            ImageSession exportOptions =
                    (ImageSession) options;
            final Point2 evOptions = Conversions
                    .castNullable(exportOptions.getScale(), Point2.class);
            // The options' scale must be a Point2, otherwise the error names the expected type.
            if (evOptions == null) {
                throw new ArgumentException(
                        StringUtils2.concatAll("Expected ",
                                Conversions.getTypeInfo(Point2.class).getName(),
                                " type."));
            }

            // When rasterize returns null, nothing is written to the stream and no error is
            // raised.
            final Rotator page = new MetafileRenderer(vectorImage, 0).rasterize(evOptions);

            if (page != null) {
                final DocumentOptions opt = SettingsResolver.resolveSettings(exportOptions);
                final CidFont imageWriter = new CidFont(stream, opt);
                imageWriter.dispatch(page);
                // Metadata is filled after the page is dispatched and before finish, so it becomes
                // part of the written output.
                final ParserContext metadata = imageWriter.getContext().getParserContext();
                metadata.setType("Example Corp.");
                // The current time from BlockCodec.now() is applied to the metadata.
                metadata.applyTo(BlockCodec.now());
                metadata.setValue(StringUtils2.concatAll("Example Toolkit", " ",
                        VersionInfo.VERSION));
                // The labels' title, footer, caption and subtitle fill four metadata fields, in
                // that order.
                final StringLabels pdfDocumentInfo = exportOptions.getLabels();
                metadata.setLabel(pdfDocumentInfo.getTitle());
                metadata.setText(pdfDocumentInfo.getFooter());
                metadata.setName(pdfDocumentInfo.getCaption());
                metadata.setKind(pdfDocumentInfo.getSubtitle());
                imageWriter.finish();
            }
        } else if (Conversions.isInstanceOf(image, DjvuDocument.class)) {
            final DjvuDocument loadedImage = (DjvuDocument) image;
            (new MultiPageWriter(loadedImage)).writePages(stream, options);
        } else if (Conversions.isInstanceOf(image, RasterLayer.class)) {
            MetadataWriter.writeMetadata((RasterLayer) image, stream, options);
        } else if (Conversions.isInstanceOf(image, PsdImage.class)) {
            final PsdImage psdImage = (PsdImage) image;
            // A dirty PSD image is written through TiffExporter, and the method returns without
            // rendering a page.
            if (psdImage.dirty) {
                (new TiffExporter()).export(image, stream, options);
                return;
            }

            // Otherwise the PSD image is rendered at the options' scale and written as a page by
            // PageWriter.
            final Rotator page = (new BoxRenderer(psdImage))
                    .applyTo(options.getScale());
            new PageWriter().write(page, stream,
                    options);
        } else if (Conversions.isInstanceOf(image, MultipageImage.class)) {
            (new TiffExporter()).export(image, stream, options);
        } else {
            // Images matching none of the tested types end here.
            throw new ArgumentException("Export of this type not supported.");
        }
    }
}
