/*
 * Wraps a layer whose behaviour comes from one content object, picked at creation from the first
 * resource that is a LayerBlock or a LayerRecord. Name, text, font, style, layout and transform
 * reads are passed to that content under the inherited streamLock. getBounds and setTransform act
 * only when the content is an EventSource; otherwise getBounds falls back to the layer's own
 * rectangle and setTransform does nothing. The static helpers resolve, scale and rename fonts
 * independently of any instance. A BitmapSurface can be attached and is disposed on release.
 */
package app.forms.imaging.layers;

import app.forms.graphics.nodes.Size;
import app.forms.imaging.core.internal.impl.filters.BitmapSurface;
import app.forms.engine.internal.core.fontcache.FontCache2;
import app.forms.engine.internal.core.fontcache.FontInfo;
import lib.internal.imaging.core.fileformats.psd.layers.AbstractLayerProcessor;
import lib.internal.imaging.core.fileformats.psd.layers.ColorWrapper;
import lib.internal.imaging.core.fileformats.psd.layers.EventSource;
import lib.internal.imaging.core.fileformats.psd.layers.ImageDecoder;
import app.imaging.psd.internal.engine.core.text.TextWrapper;
import app.forms.core.common.lang.base.types.Conversions;
import lib.imaging.core.image.formats.internal.sections.PsdHeader;
import lib.imaging.core.image.formats.internal.sections.PsdLayerInfo;
import app.forms.engine.port.system.drawing.FontFamily;
import app.forms.core.internal.port.system.geometry.SystemFonts;
import app.forms.core.internal.port.system.geometry.FontSpec;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.core.exceptions.LoadException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.LayerBlock;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.LayerRecord;
import imaging.internal.core.formats.model.Bounds;
import app.forms.imaging.drawing.Font2;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.TabStopFormat;

public class ShapeElement extends LayerGroup
{
	/**
	 * Read once when the class loads, then used to tell whether a requested font fell back to the
	 * sans-serif family.
	 */
	private static final String defaultFontName = FontFamily.getSansSerif().getFamilyName();
	private PsdLayerInfo fontProvider;
	private AbstractLayerProcessor content;
	private BitmapSurface context2;

	private ShapeElement()
	{
	}

	private ShapeElement(PsdHeader psdHeader, Segmented shapeAnchor)
	{
		super();
		super.setHeader(psdHeader);
		super.setSettings(shapeAnchor);
		super.setDataSource(new ImageDecoder(this, shapeAnchor, psdHeader));
	}

	private ShapeElement(PsdHeader psdHeader, Segmented shapeAnchor, PsdLayerInfo fontProvider, PsdResource[] resources)
	{
		this(psdHeader, shapeAnchor);
		this.fontProvider = fontProvider;
		super.setChildren(resources);
		// The first resource of either type wins and the loop stops there; if no resource matches,
		// content stays null.
		for (PsdResource resource : resources)
		{
			if(Conversions.isInstanceOf(resource, LayerBlock.class))
			{
				content = new EventSource(this, this.fontProvider, (LayerBlock) resource);
				break;
			}

			if(Conversions.isInstanceOf(resource, LayerRecord.class))
			{
				content = new ColorWrapper(this, this.fontProvider, (LayerRecord) resource);
				break;
			}
		}
	}

	/**
	 * The copy shares the same content and font provider objects, and it starts with no surface
	 * because context2 is not copied.
	 */
	private ShapeElement(ShapeElement source)
	{
		super(source);
		this.fontProvider = source.fontProvider;
		this.content = source.content;
	}

	public static ShapeElement create(PsdHeader header, Segmented anchor, PsdLayerInfo layerInfo, PsdResource[] resources)
	{
		return new ShapeElement(header, anchor, layerInfo, resources);
	}

	public static boolean isSubstituted(Font2 font)
	{
		FontSpec fontFamily = FontCache2.resolveFont(font);
		try
		{
			// Returns false in two cases: a font not itself named as the sans-serif default
			// resolves to that default, or the resolved family equals the system default family.
			// The resolved FontSpec is disposed in the finally block, after the result is
			// computed.
			return !(!font.getName().equals(defaultFontName) && fontFamily.getFamilyName().equals(defaultFontName)) && !StringUtils2.equalsSafe(fontFamily.getFamilyName(), SystemFonts.defaultFont().getFamilyName());
		}
		finally
		{
			fontFamily.dispose();
		}
	}

	public static Font2 deriveFont(Font2 font, float fontSize, double scale)
	{
		int style = font.getStyle();
		// A cache hit swaps in the full font name and ORs the cached index into the style bits.
		// The font is then rebuilt under the family name only when that first result passes
		// isSubstituted.
		FontInfo fontInfo = FontCache2.findCachedFont(font.getName());
		String fontName;
		if (fontInfo != null)
		{
			fontName = fontInfo.getFullName();
			style |= fontInfo.getIndex();
		}
		else
		{
			fontName = font.getName();
		}

		Font2 result = new Font2(fontName, scaleSize(fontSize, scale), style, 2);
		return fontInfo != null && !isSubstituted(result) ? new Font2(fontInfo.getFamilyName(), scaleSize(fontSize, scale), style, 2) : result;
	}

	private static float scaleSize(float fontSize, double scale)
	{
		// A scale whose magnitude is below 0.001 counts as no scaling. For example, size 12 with
		// scale 0.0005 stays 12, while scale 2 gives 24.
		return MathUtils.absDouble(scale) < 1e-03 ? fontSize : (float)((double)fontSize * scale);
	}

	public static Font2 withName(Font2 font, String familyName)
	{
		return new Font2(familyName, font.getSize(), font.getStyle(), font.getUnits());
	}

	public final TabStopFormat getLayout()
	{
		synchronized (streamLock)
		{
			return content.getTabStops();
		}
	}

	@Override
	protected final Object copyObject()
	{
		return new ShapeElement(this);
	}

	public final void setContext(BitmapSurface context)
	{
		context2 = context;
	}

	public final Bounds getBounds()
	{
		EventSource eventSource = Conversions.castNullable(content, EventSource.class);
		// Each of the four box values is multiplied by the rotation scale. With scale 0.5, box
		// [10, 20, 110, 60] becomes 5, 10, 55, 30. A null box or non-EventSource content falls
		// through to the layer rectangle.
		if (eventSource != null)
		{
			float scale = TextWrapper.computeRotationScale(getTransformMatrix());
			double[] box = eventSource.getBounds();
			if (box != null)
			{
				return toBounds((float) box[0] * scale, (float) box[1] * scale, (float) box[2] * scale, (float) box[3] * scale);
			}
		}
		return getDefaultBounds();
	}

	/** The layer's own rectangle, as left, top, right and bottom. */
	private Bounds getDefaultBounds()
	{
		return toBounds(getLeft(), getTop(), getLeft() + getWidth(), getTop() + getHeight());
	}

	private static Bounds toBounds(float left, float top, float right, float bottom)
	{
		Bounds bounds = new Bounds();
		bounds.setMinX(left);
		bounds.setMinY(top);
		bounds.setMaxX(right);
		bounds.setMaxY(bottom);
		return bounds;
	}

	public String getName()
	{
		synchronized (streamLock)
		{
			return this.content.getTrimmedName();
		}
	}

	public final AbstractLayerProcessor getElement()
	{
		return content;
	}

	/// <summary>
	/// 	 If the content has no font, a default font is returned: Family = Arial, Size = 10.
	/// </summary>
	public Font2 getFont()
	{
		synchronized (streamLock)
		{
			if (content.createStream() != null)
			{
				return content.createStream();
			}
			else
			{
				return new Font2("Arial", 10.0F, 3);
			}
		}
	}

	/// <summary>
	/// 	 Style codec of the content.
	/// </summary>
	public Color2 getStyle()
	{
		synchronized (streamLock)
		{
			return content.createCodec();
		}
	}

	public final BitmapSurface getSurface()
	{
		return context2;
	}

	public final void setTransform(double[] transform)
	{
		// Exactly six values are required, or a LoadException is thrown before the content is
		// checked. Other content types silently ignore a valid matrix.
		if (transform.length != 6)
		{
			throw new LoadException("Transform matrix length must 6");
		}
		EventSource eventSource = Conversions.castNullable(content, EventSource.class);
		if (eventSource != null)
		{
			eventSource.applyBounds(transform);
		}
	}

	@Override
	protected final void onRelease()
	{
		// Nulling the field after dispose stops a second release from disposing the surface again.
		// The surface is disposed before the parent release runs.
		if (context2 != null)
		{
			context2.dispose();
			context2 = null;
		}
		super.onRelease();
	}

	/// <summary>
/// 	Returns the text content of this element.
/// </summary>
	public String getText()
	{
		synchronized (streamLock)
		{
			return content.getName();
		}
	}

	/// <summary>
/// Returns the transform matrix, or null if the content has none.
/// </summary>
	public final double[] getTransformMatrix()
	{
		synchronized (streamLock)
		{
			// For an EventSource this is the same array that getBounds scales, and for a
			// ColorWrapper it is its HSL values array.
			EventSource eventSource = Conversions.castNullable(content, EventSource.class);
			if (eventSource != null)
			{
				return eventSource.getBounds();
			}
			ColorWrapper colorWrapper = Conversions.castNullable(content, ColorWrapper.class);
			if (colorWrapper != null)
			{
				return colorWrapper.getHslValues();
			}
			return null;
		}
	}
}
