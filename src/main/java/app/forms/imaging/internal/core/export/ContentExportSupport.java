package app.forms.imaging.internal.core.export;

import app.forms.imaging.graphics.images.ContentImage;
import app.forms.imaging.graphics.internal.impl.content.ContentExporter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.graphics.options.ContentScale;
import app.forms.core.shapes.LayerOptions;
import app.forms.core.shapes.ImageSession;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.graphics.api.ExportProvider;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.ImageEncoder;

/// <summary>
/// Export provider for content images.
/// </summary>
public class ContentExportSupport implements ExportProvider
{
	/// <summary>
	/// Create exporter by default.
	/// </summary>
	/// <returns>New instance of ContentExporter</returns>
	@Override
	public ImageEncoder createExporter() {
		// Each call returns a fresh ContentExporter, so no exporter state is shared between
		// exports.
		return new ContentExporter();
	}

	/// <summary>
	/// Supports content images whose options are neither ImageSession nor LayerOptions and whose scale is ContentScale.
	/// </summary>
	@Override
	public boolean canExport(Image2 imageToExport, AbstractImageOptions options) {
		// A null options would throw at getScale unless ImageSession or LayerOptions already
		// short-circuit the check.
		return !Conversions.isInstanceOf(options, ImageSession.class)
				&& !Conversions.isInstanceOf(options, LayerOptions.class)
				&& Conversions.isInstanceOf(options.getScale(), ContentScale.class)
				&& Conversions.isInstanceOf(imageToExport, ContentImage.class);
	}
}
