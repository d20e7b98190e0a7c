/*
 * Picks the DocumentOptions for a PDF session: a non-null source goes through convertSettings,
 * otherwise a non-null getOptions result is returned, and with neither a new default
 * DocumentOptions is built.
 */
package app.forms.imaging.internal.core.export2;

import app.forms.engine.pdf.core.writer.DocumentOptions;
import app.forms.core.shapes.ImageSession;
import imaging.sdk.core.graphics.segments.ImageSize;

public final class SettingsResolver
{
	public static DocumentOptions resolveSettings(ImageSession pdfOptions)
	{
		if (pdfOptions.getSource() != null)
			return convertSettings(pdfOptions.getSource());
		if (pdfOptions.getOptions() != null)
			return pdfOptions.getOptions();

		return new DocumentOptions();
	}

	public static DocumentOptions convertSettings(ImageSize source)
	{
		final DocumentOptions result = new DocumentOptions();
		// Conversion is not available; this always fails
		throw null;
	}
}
