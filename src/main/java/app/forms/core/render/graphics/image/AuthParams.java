/*
 * Blends a block of ARGB pixels with an opacity and an effect code taken from a PackedColor, then
 * hands the result to a RasterImage. Case 0 fades the pixels toward white by the opacity. Case 1
 * lightens each colour by how transparent the pixel is.
 */
package app.forms.core.render.graphics.image;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.PackedColor;

public class AuthParams implements GlyphRenderer
{
	/**
	 * getHigh picks the blend case, and the low byte of getMidHigh is the opacity, where 0xFF
	 * means fully opaque.
	 */
	private final PackedColor raw;
	private final RasterImage target;

	public AuthParams(RasterImage target, PackedColor raw)
	{
		this.target = target;
		this.raw = raw;
	}

	@Override
	public void renderGlyphs(Rect2 rectangle, int[] pixels, Point2 from, Point2 to)
	{
		int h = rectangle.getHeight();
		int w = rectangle.getWidth();

		// Stays null for any getHigh value other than 0 or 1, so those codes send nothing to the
		// target.
		int[] mixed = null;
		switch (raw.getHigh())
		{
			case 0:
				// At full opacity the input array is passed on unchanged rather than copied.
				if ((raw.getMidHigh() & 0xFF) == 0xFF)
					mixed = pixels;

				else
				{
					mixed = new int[h * w];
					float alpha = (raw.getMidHigh() & 0xFF) / 255f;
					for (int y = 0, i = 0; y < h; y++)
					{
						for (int x = 0; x < w; x++)
						{
							int p = pixels[i];
							double alpha2 = 1.0 - alpha;
							// Example with opacity 128: alpha is about 0.502, so a red of 200
							// becomes about 100.4 plus 127.0, roughly 227 before conversion.
							double r = alpha2 * 255;
							double u = ((p >> 16) & 0xFF) * alpha + r;
							double g = ((p >> 8) & 0xFF) * alpha + r;
							double b = ((p) & 0xFF) * alpha + r;
							double a = ((p >>> 24)) * alpha + alpha2 * 0;
							mixed[i] = (Conversions.doubleToByteSafe(a) & 0xFF) << 24 | (Conversions.doubleToByteSafe(u) & 0xFF) << 16 | (Conversions.doubleToByteSafe(g) & 0xFF) << 8 | (Conversions.doubleToByteSafe(b) & 0xFF); 
							i++;
						}
					}
				}
				break;
			case 1:
				mixed = new int[h * w];
				if ((raw.getMidHigh() & 0xFF) == 0xFF)
				{
					for (int y = 0, i = 0; y < h; y++)
					{
						for (int x = 0; x < w; x++)
						{
							// Each colour gains (1 - a/255) * 255, and alpha is kept. With a =
							// 128, red 100 becomes about 227; with a = 255 the colours stay the
							// same.
							int p = pixels[i];
							int a = p >>> 24;
							double alpha = 1.0 - a / 255f;
							double r = alpha * 255;
							double u = ((p >> 16) & 0xFF) + r;
							double g = ((p >> 8) & 0xFF) + r;
							double b = ((p) & 0xFF) + r;
							a += alpha * 0;
							mixed[i] = (Conversions.doubleToByteSafe(a) & 0xFF) << 24 | (Conversions.doubleToByteSafe(u) & 0xFF) << 16 | (Conversions.doubleToByteSafe(g) & 0xFF) << 8 | (Conversions.doubleToByteSafe(b) & 0xFF); 
							i++;
						}
					}
				}

				else
				{
					float alpha = (raw.getMidHigh() & 0xFF) / 255f;
					for (int y = 0, i = 0; y < h; y++)
					{
						for (int x = 0; x < w; x++)
						{
							int p = pixels[i];
							// All four channels are first scaled by the opacity. The lightening
							// then uses the scaled alpha, so lower opacity adds more white.
							int u = Conversions.doubleToByteSafe(((p >> 16) & 0xFF) * alpha) & 0xFF;
							int g = Conversions.doubleToByteSafe(((p >> 8) & 0xFF) * alpha) & 0xFF;
							int b = Conversions.doubleToByteSafe(((p) & 0xFF) * alpha) & 0xFF;
							int a = Conversions.doubleToByteSafe((p >>> 24) * alpha) & 0xFF;

							double alpha2 = 1.0 - a / 255f;
							double r = alpha2 * 255;
							u = Conversions.doubleToByteSafe(u + r) & 0xFF;
							g = Conversions.doubleToByteSafe(g + r) & 0xFF;
							b = Conversions.doubleToByteSafe(b + r) & 0xFF;
							a += alpha2 * 0;
							mixed[i] = (Conversions.doubleToByteSafe(a) & 0xFF) << 24 | u << 16 | g << 8 | b; 
							i++;
						}
					}
				}
				break;
		}

		if (mixed != null)
			target.process(rectangle, mixed);
	}
}
