/*
 * Converts three-component input colors through a shared ICC transform made from two bundled
 * profiles, caching results per instance. The transform is built lazily under a double-checked
 * lock with a fixed rendering intent. It is published through a volatile field only after both
 * profiles are added.
 */
package pdf.engine.core.impl.color;

import app.engine.core.pdf.cache.TwoLevelCache;
import app.forms.runtime.clr.system.reflection.ResourceLoader;
import app.forms.core.graphics.icc.ColorTransform;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;

public final class RgbToCmykStrategy extends AbstractLazyNode
{
	private static volatile ColorTransform colorTransform;
	private static Object lock = new Object();

	@Override
	public final int getBufferSize()
	{
		return 2;
	}

	@Override
	public final PdfObject getObject()
	{
		return super.getNameObject();
	}

	@Override
	public final int getComponentCount()
	{
		return 3;
	}

	public final void transform(double[] rgbValue, double[] cmykValue)
	{
		if (colorTransform == null)
			synchronized (lock)
			{
				if (colorTransform == null)
				{
					ColorTransform newTransform = new ColorTransform();
					// The intent is set before the field is assigned, because other threads may
					// use the transform as soon as it is published.
					newTransform.setRenderingIntent(1061109567);
					newTransform.addProfile(ResourceLoader.getInstance().loadResource(
						"com/aspose/pdf/engine/presentation/independentimpl/colorinitializerstrategies/IccProfile/sRGB_IEC61966-2-1_black_scaled.icc"));
					newTransform.addProfile(ResourceLoader.getInstance().loadResource(
						"com/aspose/pdf/engine/presentation/independentimpl/colorinitializerstrategies/IccProfile/SWOP2006_Coated3v2.icc"));
					colorTransform = newTransform;
				}
			}
		if (blockCache == null)
			blockCache = new TwoLevelCache(2 * 2);
		if (!blockCache.get(rgbValue, cmykValue))
		{
			colorTransform.transform(rgbValue, cmykValue);
			blockCache.put(rgbValue, cmykValue);
		}
	}

	private TwoLevelCache blockCache = null;
}
