/*
 * Turns the raw bytes of an image header into ARGB pixels on a PngImage surface sized from the
 * settings rectangle. Each visit call reads the bytes that fall inside one rectangle, row by row,
 * using the settings width as the row stride. It converts them by one of three depth codes and
 * writes them to the surface with process. dispose releases the surface and clears it, so
 * getSurface returns null afterwards.
 */
package app.forms.core.render.graphics.image;

import imaging.sdk.core.framework.internal.shared.processing.Visitor;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.internal.psd.model.ByteBlob;
import app.forms.internal.psd.model.ImageHeader;
import app.forms.imaging.png.PngImage;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;

public class ImageDecoder implements Visitor, Disposable2
{
	private final ImageHeader source;
	private final FloatRectangle settings = new FloatRectangle();
	private RasterImage surface;

	public ImageDecoder(ImageHeader source, FloatRectangle settings)
	{
		surface = new PngImage(Conversions.toInt(Float.valueOf(settings.getWidth()), 13), Conversions.toInt(Float.valueOf(settings.getHeight()), 13), 6);
		settings.copyTo(this.settings);
		this.source = source;
	}

	public RasterImage getSurface()
	{
		return surface;
	}

	@Override
	public void dispose()
	{
		// Clearing the field makes a second dispose do nothing.
		if (surface != null)
		{
			surface.dispose();
			surface = null;
		}
	}

	@Override
	public void visit(Rect2 rawRect)
	{
		// Holds one ARGB int per pixel of the rectangle, and v fills it row by row.
		int[] pixels = new int[rawRect.getWidth() * rawRect.getHeight()];
		Rect2 rect = rawRect;

		float hlim = settings.getWidth();

		// Only depth 137224 packs pixels in three bytes; the other handled codes use four.
		int bpp = source.getDepth() == 137224 ? 3 : 4;
		// The start offset is the row index times the settings width, counted in bytes.
		int off = rect.getY() * Conversions.floatToInt(hlim) * bpp;
		int left = rect.getLeft() * bpp;

		int u = 0, v = 0;
		// Adding o2 to the end of a row gives the next row's start minus left. Example: width 10,
		// 4 bytes per pixel, rectangle left 2, y 1, width 3. The first row starts at byte 48 and
		// ends at 60. o2 is 20, so off becomes 80 and the next row starts at 88.
		int o2 = (Conversions.floatToInt(hlim) - rect.getWidth()) * bpp - left;

		byte[] data = ((ByteBlob) source.getPixelFormat()).getBytes();

		switch (source.getDepth())
		{
			case 137224:
				// three bytes per pixel: red, green, blue
				for (u = 0; u < rect.getHeight(); u++)
				{
					int i = off + left;
					for (int j = 0; j < rect.getWidth(); j++)
					{
						int r = data[i++] & 0xFF;
						int g = data[i++] & 0xFF;
						int b = data[i++] & 0xFF;
						// The alpha byte is forced to 0xFF, because this layout carries no alpha.
						pixels[v++] = (r << 16) | 0xFF000000 | (g << 8) | (b);
					}
					off = i + o2;
				}
				break;
			case 139273:
				// four bytes per pixel: blue, green, red, then one skipped byte
				for (u = 0; u < rect.getHeight(); u++)
				{
					int i = off + left;
					for (int j = 0; j < rect.getWidth(); j++)
					{
						int b = data[i++] & 0xFF;
						int g = data[i++] & 0xFF;
						int r = data[i++] & 0xFF;
						i++;
						// The skipped fourth byte is not used as alpha, so these pixels are also
						// opaque.
						pixels[v++] = (b) | (g << 8) | (r << 16) | 0xFF000000;
					}
					off = i + o2;
				}
				break;
			case 2498570:
				// four bytes per pixel: blue, green, red, alpha
				for (u = 0; u < rect.getHeight(); u++)
				{
					int i = off + left;
					for (int j = 0; j < rect.getWidth(); j++)
					{
						int b = data[i++] & 0xFF;
						int g = data[i++] & 0xFF;
						int r = data[i++] & 0xFF;
						int a = data[i++] & 0xFF;
						pixels[v++] = (b) | (g << 8) | (r << 16) | (a << 24);
					}
					off = i + o2;
				}
				break;
			default:
				// Unknown depth codes leave the method before anything is written to the surface.
				return;
		}

		surface.process(rawRect, pixels);
	}
}
