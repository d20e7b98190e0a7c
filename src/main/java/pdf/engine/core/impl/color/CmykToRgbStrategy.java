/*
 * Converts four-component input colors through an ICC transform built from two bundled profiles,
 * keeping results in a per-instance cache. The transform is static, created lazily on the first
 * transform call and shared by every instance afterwards. A static table of byte triples is also
 * loaded from a bundled text resource when the class initializes. Buffer size and component count
 * are both fixed at 4, and getObject returns the inherited name object.
 */
package pdf.engine.core.impl.color;

import app.engine.core.pdf.cache.TwoLevelCache;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.runtime.clr.system.reflection.ResourceLoader;
import app.forms.core.graphics.icc.ColorTransform;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;

public final class CmykToRgbStrategy extends AbstractLazyNode
{
	private static volatile ColorTransform colorTransform;
	private static Object lock = new Object();

	/**
	 * Built during class initialization, so an exception thrown inside buildCmykTable surfaces as
	 * a class initialization error.
	 */
	private static byte[][] cmykTable = buildCmykTable();

	// Reads 16384 entries of three space-terminated decimal numbers each
	private static byte[][] buildCmykTable()
	{
		byte[][] bs = new byte[16384][];
		for (int i = 0; i < 16384; i++)
			bs[i] = new byte[3];
		AbstractStream stream = ResourceLoader.getInstance().loadResource(
			"com/aspose/pdf/engine/presentation/independentimpl/colorinitializerstrategies/IccProfile/cmyk2rgb.cmyk");
		for (int i = 0; i < 16384; i++)
		{
			StringBuilder sb = new StringBuilder();
			// Each field is read byte by byte up to a single space, and the next entry starts
			// right after the third space, so the resource may hold no other separators such as
			// line breaks.
			char c = (char)(stream.readByte() & 0xFF);
			while (c != ' ')
			{
				sb.append(c);
				c = (char)(stream.readByte() & 0xFF);
			}
			// byteValue keeps only the low 8 bits, so a field of 200 is stored as -56.
			bs[i][0] = Integer.valueOf(sb.toString()).byteValue();
			sb = new StringBuilder();
			c = (char)(stream.readByte() & 0xFF);
			while (c != ' ')
			{
				sb.append(c);
				c = (char)(stream.readByte() & 0xFF);
			}
			bs[i][1] = Integer.valueOf(sb.toString()).byteValue();
			sb = new StringBuilder();
			c = (char)(stream.readByte() & 0xFF);
			while (c != ' ')
			{
				sb.append(c);
				c = (char)(stream.readByte() & 0xFF);
			}
			bs[i][2] = Integer.valueOf(sb.toString()).byteValue();
		}
		stream.closeStream();
		return bs;
	}

	private TwoLevelCache blockCache = null;

	@Override
	public final int getBufferSize()
	{
		return 4;
	}

	@Override
	public final PdfObject getObject()
	{
		return super.getNameObject();
	}

	@Override
	public final int getComponentCount()
	{
		return 4;
	}

	public final void transform(double[] source, double[] color)
	{
		// Double-checked lazy start, so the profiles load once for all instances. The field is
		// volatile, and is assigned only after the profiles are added.
		if (colorTransform == null)
			synchronized (lock)
			{
				if (colorTransform == null)
				{
					ColorTransform ct = new ColorTransform();
					ct.addProfile(ResourceLoader.getInstance().loadResource(
						"com/aspose/pdf/engine/presentation/independentimpl/colorinitializerstrategies/IccProfile/SWOP2006_Coated3v2.icc"));
					ct.addProfile(ResourceLoader.getInstance().loadResource(
						"com/aspose/pdf/engine/presentation/independentimpl/colorinitializerstrategies/IccProfile/sRGB_IEC61966-2-1_black_scaled.icc"));
					colorTransform = ct;
				}
			}
		// The cache is created lazily without locking, unlike the shared transform.
		if (blockCache == null)
			blockCache = new TwoLevelCache();
		// When get returns false, the transform fills color and the source and color pair is
		// stored for later lookups.
		if (!blockCache.get(source, color))
		{
			colorTransform.transform(source, color);
			blockCache.put(source, color);
		}
	}
}
