/*
 * Wraps a stream object holding an ICC-based color definition and resolves an alternate strategy,
 * which supplies the component count. getAlternateStrategy reads the Alternate entry once and
 * caches the result. With no usable entry it picks a device space from N. With a name it maps the
 * name to a device type, and with an array it builds a full color space from it. getComponentCount
 * depends on that lookup, so an unsupported N or an unknown name surfaces as an exception on the
 * first call.
 */
package pdf.engine.core.impl.color;

import app.engine.core.pdf.cache.TwoLevelCache;
import pdf.engine.core.impl.colorspace.ColorSpace;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.core.graphics.icc.ColorTransform;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.RawFilter;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfNumber;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import pdf.engine.core.model.types.ColorSpaceTypes;

public class IccBasedColorSpace extends AbstractLazyNode
{
	private ColorTransform colorTransform = null;
	private Object lock = new Object();

	private TwoLevelCache inverseBlockCache = null;

	private ContextProvider stream;
	private CryptFilterSpec spec;

	/**
	 * Creates new instance of the <code>IccBasedColorSpace</code>.
	 *
	 * @param source Thre <code>PdfStream</code> which contains the stream data
	 * for this filter
	 */
	private IccBasedColorSpace(ContextProvider source)
	{
		if (source == null)
		{
			throw new ArgumentNullException("stream");
		}
		stream = source;
	}

	/**
	 * Creates new instance of the <code>IccBasedColorSpace</code>.
	 *
	 * @param source <code>PdfStream</code> which contains the stream data
	 * for this filter and components definitions too
	 * @param model <code>Pdf.ContentModel.PdfName</code>, the name of a color model for output
	 */
	public IccBasedColorSpace(ContextProvider source, NamedObject model)
	{
		this(source);
		this.model = model;
	}

	@Override
	public final int getBufferSize()
	{
		return 128;
	}

	@Override
	public final PdfObject getObject()
	{
		return stream;
	}

	@Override
	public final int getComponentCount()
	{
		return getAlternateStrategy().getComponentCount();
	}

	public final PdfNumber getN()
	{
		return stream.getValueOf("N").asNumber();
	}

	public final CryptFilterSpec getAlternateStrategy()
	{
		if (spec == null)
		{
			PdfObject obj = stream.getValueOf("Alternate");
			// A missing entry and a RawFilter value both fall back to choosing by N.
			if (obj == null || obj instanceof RawFilter)
			{
				// Example: N = 3 selects device type 2, and N = 2 or 0 throws.
				switch (getN().getIntValue())
				{
					case 1:
						spec = ColorSpace.createDeviceColorSpace(1);
						break;
					case 3:
						spec = ColorSpace.createDeviceColorSpace(2);
						break;
					case 4:
						spec = ColorSpace.createDeviceColorSpace(4);
						break;
					default:
						throw new InvalidOperationException("N shall be 1, 3, or 4");
				}
			}
			else if (obj.asName() == null)
			{
				// If the value is neither a name nor an array, spec stays null, so the method
				// returns null and repeats the lookup on the next call.
				if (obj.asArray() != null)
				{
					spec = ColorSpace.createColorSpace(obj.asArray(), null);
				}
			}
			else
			{
				int type = ColorSpaceTypes.getColorSpaceType(obj.asName());
				// A type of 4096 is rejected as unknown, and any other type goes straight to
				// createDeviceColorSpace.
				if (type == 4096)
					throw new InvalidOperationException("Name of alternate color unknown.");
				spec = ColorSpace.createDeviceColorSpace(type);
			}
		}
		return spec;
	}
}
