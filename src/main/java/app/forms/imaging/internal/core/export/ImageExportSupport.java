package app.forms.imaging.internal.core.export;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.shapes.ImageSession;
import lib.imaging.core.graphics.painters.SizedLayer;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.graphics.api.ExportProvider;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.ImageEncoder;

/// <summary>
/// Export provider for layer images.
/// </summary>
public class ImageExportSupport implements ExportProvider
{
	/// <summary>
	/// Create new ViewerPreferences as ImageEncoder.
	/// </summary>
	/// <returns>New instance of ViewerPreferences.</returns>
	@Override
	public ImageEncoder createExporter() {
		// Each call returns a new ViewerPreferences, so exports never share an encoder instance.
		return new ViewerPreferences();
	}

	/// <summary>
	/// Can export layer images.
	/// </summary>
	/// <returns>True only if options is VectorOptions and imageToExport is SizedLayer.</returns>
	@Override
	public boolean canExport(Image2 imageToExport, AbstractImageOptions options) {
		// Both checks must hold; any SizedLayer qualifies regardless of other option settings.
		return Conversions.isInstanceOf(options, ImageSession.class)
				&& Conversions.isInstanceOf(imageToExport, SizedLayer.class);
	}
}
