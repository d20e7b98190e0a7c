package app.forms.engine.render.core.composite;

import java.awt.Color;
import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/** Composite that holds on to a single color. */
public final class ColorComposite implements Composite
{
	// ARGB value of the color
	private int rgb;
		
	/**
	 * Initializes the object.
	 * Requires a valid color to fill pixels.
	 * @param color color used when compositing.
	 */
	public ColorComposite(Color color)
	 { this.rgb = color.getRGB(); }
	

	/**
	 * Fills each pixel the source covers with the color: the source gives only the coverage (its
	 * alpha), laid over the destination as source-over.
	 */
	@Override
	public CompositeContext createContext(final ColorModel srcColorModel, final ColorModel dstColorModel, RenderingHints hints)
	{
		return new CompositeContext()
		{
			@Override
			public void compose(Raster src, Raster dstIn, WritableRaster dstOut)
			{
				int w = Math.min(src.getWidth(), dstIn.getWidth());
				int h = Math.min(src.getHeight(), dstIn.getHeight());
				int ca = (rgb >>> 24) & 0xff, cr = (rgb >> 16) & 0xff, cg = (rgb >> 8) & 0xff, cb = rgb & 0xff;
				for (int y = 0; y < h; y++)
				{
					for (int x = 0; x < w; x++)
					{
						Object sp = src.getDataElements(x + src.getMinX(), y + src.getMinY(), null);
						int a = srcColorModel.getAlpha(sp) * ca / 255;
						Object dp = dstIn.getDataElements(x + dstIn.getMinX(), y + dstIn.getMinY(), null);
						int d = dstColorModel.getRGB(dp);
						int da = (d >>> 24) & 0xff;
						int oa = a + da * (255 - a) / 255;
						int r = oa == 0 ? 0 : (cr * a + ((d >> 16) & 0xff) * da * (255 - a) / 255) / oa;
						int g = oa == 0 ? 0 : (cg * a + ((d >> 8) & 0xff) * da * (255 - a) / 255) / oa;
						int b = oa == 0 ? 0 : (cb * a + (d & 0xff) * da * (255 - a) / 255) / oa;
						int out = (oa << 24) | (r << 16) | (g << 8) | b;
						dstOut.setDataElements(x + dstOut.getMinX(), y + dstOut.getMinY(),
							dstColorModel.getDataElements(out, null));
					}
				}
			}

			@Override
			public void dispose()
			{
			}
		};
	}
}
