package app.forms.imaging.internal.core.export;

import imaging.lib.core.internal.docinfo.DocumentInfo;
import app.forms.runtime.platform.io.AbstractStream;
import imaging.lib.core.internal.loaded.LoadedImage;
import imaging.lib.core.internal.meta.MetaContainerImage;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import imaging.lib.core.internal.model.MultipageImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.shapes.ImageSession;
import imaging.lib.core.internal.options.PageVectorOptions;
import app.forms.psd.Visitable.PsdImage;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import imaging.lib.core.internal.shared.common.metadata.DocumentMetadata;
import imaging.lib.core.internal.shared.common.pages.Page;
import imaging.lib.core.internal.shared.common.paging.PageWriter;
import imaging.lib.core.internal.shared.common.system.DateTimeUtils;
import imaging.lib.core.internal.shared.common.system.StringUtils;
import imaging.lib.core.internal.shared.common.tiles.TiledImageWriter;
import app.forms.core.common.lang.base.types.Conversions;
import imaging.lib.core.internal.shared.common.vectorexport.MetaContainerExporter;
import imaging.lib.core.internal.shared.common.vectorexport.VectorPageBuilder;
import imaging.lib.core.internal.shared.common.vectorexport.WriterOptionsConverter;
import imaging.sdk.core.framework.internal.shared.processing.VersionInfo;
import imaging.lib.core.internal.shared.common.writer.DocumentWriter;
import imaging.lib.core.internal.shared.common.writer.WriterSettings;
import imaging.lib.core.internal.vectorsource.Image1;

/**
 * Represents an imagery exporter.
 */
public class ExportDispatcher2 extends ImageExporter {
    /**
     * Only empty bounds are accepted, meaning the whole image; any other rectangle throws before
     * the image type is checked.
     */
    @Override
    public void exportImage(Image2 image, AbstractStream stream, AbstractImageOptions options, Rect2 bounds) {
        if (!bounds.isEmpty()) {
            throw new ArgumentOutOfRangeException("boundsRectangle", "Support only image bounds rectangle.");
        }

        // The order of the type checks decides the path, so an image of more than one of these
        // types takes the first match.
        if (Conversions.isInstanceOf(image, Image1.class)) // vector source: written as a page with document metadata
        {
            Image1 vectorImage = (Image1) image;
            // Assumes the options are an ImageSession; other options throw ClassCastException
            // here.
            ImageSession exportOptions =
                    (ImageSession) options;
            final PageVectorOptions evOptions = Conversions
                    .castNullable(exportOptions.getScale(), PageVectorOptions.class);
            // A scale that is not PageVectorOptions fails with an error naming the expected type.
            if (evOptions == null) {
                throw new ArgumentException(
                        StringUtils.concat("Expected ",
                                Conversions.typeOf(PageVectorOptions.class).getName(),
                                " type."));
            }

            // When the builder returns no page, nothing is written to the stream and no error is
            // raised.
            final Page page = new VectorPageBuilder(vectorImage, 0).build(evOptions);

            if (page != null) {
                final WriterSettings opt = WriterOptionsConverter.convert(exportOptions);
                final DocumentWriter imageWriter = new DocumentWriter(stream, opt);
                imageWriter.addPage(page);
                // Metadata is filled after the page is added and before finish, which writes the
                // document.
                final DocumentMetadata metadata = imageWriter.getDocument().getMetadata();
                metadata.setCreator("Example Corp.");
                metadata.setCreationDate(DateTimeUtils.now());
                metadata.setProducer(StringUtils.concat("Example Toolkit", " ",
                        VersionInfo.VERSION));
                // The document info is read without a null check, so a null value throws here.
                final DocumentInfo pdfDocumentInfo = exportOptions.getDocumentInfo();
                metadata.setTitle(pdfDocumentInfo.getTitle());
                metadata.setAuthor(pdfDocumentInfo.getAuthor());
                metadata.setSubject(pdfDocumentInfo.getSubject());
                metadata.setKeywords(pdfDocumentInfo.getKeywords());
                imageWriter.finish();
            }
        } else if (Conversions.isInstanceOf(image, LoadedImage.class)) {
            final LoadedImage loadedImage = (LoadedImage) image;
            (new TiledImageWriter(loadedImage)).save(stream, options);
        } else if (Conversions.isInstanceOf(image, MetaContainerImage.class)) {
            MetaContainerExporter.export((MetaContainerImage) image, stream, options);
        } else if (Conversions.isInstanceOf(image, PsdImage.class)) {
            final PsdImage psdImage = (PsdImage) image;
            // With this flag set the PSD takes the generic path, the same one used for multipage
            // images.
            if (psdImage.useDefaultExport) {
                (new GenericImageExporter()).export(image, stream, options);
                return;
            }

            final Page page = (new PsdPageBuilder(psdImage))
                    .buildPage(options.getScale());
            new PageWriter().write(page, stream,
                    options);
        } else if (Conversions.isInstanceOf(image, MultipageImage.class)) {
            (new GenericImageExporter()).export(image, stream, options);
        } else {
            // Any image type not matched above is refused.
            throw new ArgumentException("Export of this type not supported.");
        }
    }
}
