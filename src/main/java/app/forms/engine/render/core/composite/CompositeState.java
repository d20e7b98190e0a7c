package app.forms.engine.render.core.composite;

import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/** Composite that holds on to a CompositeSource. */
public final class CompositeState implements Composite
{

	/**
	 * Initializes a new instance of the CompositeState class.
	 * @param source Source of this composite.
	 */
	public CompositeState(CompositeSource source)
	{
		// The source is stored once here and never reassigned, since the field is final.
		this.source = source;
	}
	
	/** Source of a CompositeState. */
	public static interface CompositeSource
	{
		/**
		 * Combines the colour drawn (the pen) with the colour already there, as 0xRRGGBB bits;
		 * bits above the low 24 are ignored. A plain tag draws the pen as it is.
		 */
		default int combine(int pen, int destination)
		{
			return pen;
		}
	}
	
	private final CompositeSource source;


	/**
	 * Applies the source's raster operation to the colour bits of every pixel the drawing covers
	 * (source alpha above zero); the destination keeps its alpha, raised to the source's where that
	 * is higher. Pixels the drawing leaves uncovered stay as they are.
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
				for (int y = 0; y < h; y++)
				{
					for (int x = 0; x < w; x++)
					{
						Object sp = src.getDataElements(x + src.getMinX(), y + src.getMinY(), null);
						Object dp = dstIn.getDataElements(x + dstIn.getMinX(), y + dstIn.getMinY(), null);
						int sa = srcColorModel.getAlpha(sp);
						int d = dstColorModel.getRGB(dp);
						int out = d;
						if (sa != 0)
						{
							int da = Math.max(sa, (d >>> 24) & 0xff);
							out = (da << 24) | (source.combine(srcColorModel.getRGB(sp), d) & 0xffffff);
						}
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
