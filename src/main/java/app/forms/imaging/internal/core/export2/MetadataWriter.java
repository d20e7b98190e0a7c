/*
 * Writes one image layer through a PDF document writer and fills the document information fields.
 * writeMetadata accepts only ImageSession options and turns the layer into a transform through
 * EmfPageRasterizer. It then resolves DocumentOptions through SettingsResolver, dispatches the
 * transform and sets the producer, timestamp and label fields before calling finish.
 */
package app.forms.imaging.internal.core.export2;

import app.forms.engine.drawing.impl.util.ParserContext;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import imaging.sdk.core.framework.internal.shared.processing.VersionInfo;
import app.forms.imaging.internal.core.export.PdfExporter;
import app.forms.engine.pdf.core.writer.DocumentOptions;
import app.forms.engine.pdf.core.writer.CidFont;
import app.forms.engine.drawing.model.shapes.Rotator;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.shapes.ImageSegment;
import app.forms.core.shapes.ImageSession;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.emf.RasterLayer;
import app.forms.model.labels.StringLabels;
import app.forms.imaging.drawing.AbstractImageOptions;

public final class MetadataWriter
{
	public static void writeMetadata(RasterLayer imageLayer, AbstractStream outputStream, AbstractImageOptions outputOptions)
	{
		// Options that are not an ImageSession are refused before anything is written to the
		// stream.
		if (!Conversions.isInstanceOf(outputOptions, ImageSession.class))
			throw new NotSupportedException("Supported only PdfOptions and SvgOptions types at the moment.");
		final ImageSession pdfOptions = Conversions.castNullable(outputOptions, ImageSession.class);
		final ImageSegment imageSide = PdfExporter.checkPageOptions(pdfOptions);
		final EmfPageRasterizer imageExtractor = new EmfPageRasterizer(imageLayer, 0);
		final Rotator transform = imageExtractor.applyTo(imageSide);
		// When the rasterizer yields a null transform, no writer is created, nothing is written
		// and no exception is raised.
		if (transform != null)
		{
			final DocumentOptions options = SettingsResolver.resolveSettings(pdfOptions);
			final CidFont sender = new CidFont(outputStream, options);
			sender.dispatch(transform);
			// The information fields are set after dispatch and before finish, so they are in
			// place when the writer completes the document.
			final ParserContext documentInfo = sender.getContext().getParserContext();
			final StringLabels labels = pdfOptions.getLabels();
			documentInfo.setType("Example Software Co.");
			documentInfo.applyTo(BlockCodec.now());
			// The value is a fixed product name, one space, and VersionInfo.VERSION.
			documentInfo.setValue(StringUtils2.concatAll("SampleRender for Java", " ", VersionInfo.VERSION));
			documentInfo.setLabel(labels.getTitle());
			documentInfo.setText(labels.getFooter());
			documentInfo.setName(labels.getCaption());
			documentInfo.setKind(labels.getSubtitle());

			sender.finish();
		}
	}
}
