package app.forms.imaging.internal.core.export;

import app.forms.imaging.composite.CompositeShape;
import app.forms.media.internal.formats.opendocument.MetafileRasterExporter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.shapes.ImageRecord;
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
	/// <returns>New instance of MetafileRasterExporter</returns>
	@Override
	public ImageEncoder createExporter() {
		// Each call returns a fresh MetafileRasterExporter, so no exporter state is shared between
		// exports.
		return new MetafileRasterExporter();
	}

	/// <summary>
	/// Supports content images whose options are neither ImageSession nor LayerOptions and whose scale is ImageRecord.
	/// </summary>
	@Override
	public boolean canExport(Image2 imageToExport, AbstractImageOptions options) {
		// A null options would throw at getScale unless ImageSession or LayerOptions already
		// short-circuit the check.
		return !Conversions.isInstanceOf(options, ImageSession.class)
				&& !Conversions.isInstanceOf(options, LayerOptions.class)
				&& Conversions.isInstanceOf(options.getScale(), ImageRecord.class)
				&& Conversions.isInstanceOf(imageToExport, CompositeShape.class);
	}
}
