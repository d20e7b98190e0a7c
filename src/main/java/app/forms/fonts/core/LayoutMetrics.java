/*
 * Wraps a FontRecord and answers the RawFilter metric queries from it. Widths fall back to the
 * glyph's scale. Bounds, units per em and the vertical extents are derived once from the font data
 * and then cached. A MetricsOnlyFont source is never asked for font data; fixed defaults are used
 * instead. The other setters record AFM-style header values and kerning pairs.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;

/**
 Proxy for Font
 
*/
public class LayoutMetrics extends RawFilter
{
	LayoutMetrics(FontRecord source_)
	{
		this.source = source_;
	}

	private double ascent;

	public void setAscent(double value)
	{
		this.ascent = value;
	}

	public void setItalicAngle(double value)
	{
		this.italicAngle = value;
	}

	@Override
	public double getWidth(ValueNode code)
	{
		// A zero width from the base class triggers the fallback. A MetricsOnlyFont source has no
		// glyph data, so its width stays 0, and a glyph that cannot be found also gives 0.
		double value = super.getWidth(code);

		if (value == 0)
		{
			if (source instanceof MetricsOnlyFont)
			{
				return 0;
			}

			GlyphMetrics glyph = this.source.getGlyphByCode(code);
			value = glyph != null ? glyph.getScale() : 0;
		}

		return value;
	}

	private BoundingBox bounds;

	private double italicAngle;

	@Override
	public BoundingBox getDomain()
	{
		if (this.bounds == null)
		{
			// The check is repeated under boundsLock so that concurrent callers build the box only
			// once. A box already stored through setBounds is kept as it is.
			synchronized (this.boundsLock)
			{
				if (this.bounds == null)
				{
					if (source instanceof MetricsOnlyFont)
					{
						this.bounds = new BoundingBox();
					}
					else
					{
						// Entries 0 to 3 of the font data's bounding box become the four box
						// values, in that order.
						this.bounds = new BoundingBox(this.source.getFontData().getBoundingBox().getValues()[0],
								this.source.getFontData().getBoundingBox().getValues()[1],
								this.source.getFontData().getBoundingBox().getValues()[2],
								this.source.getFontData().getBoundingBox().getValues()[3]);
					}
				}
			}
		}
		return bounds;
	}

	public String getScriptTag()
	{
		return scriptTag;
	}

	private String scriptTag;

	public String getFontName()
	{
		return fontName;
	}

	private String fontName;

	@Override
	public long getUnitsPerEm()
	{
		// A value of 0 means not yet computed. Units per em is the reciprocal of the font matrix's
		// first entry, so 0.001 gives 1000; a MetricsOnlyFont source assumes 1000. This shares
		// boundsLock with getDomain.
		if (this.unitsPerEm == 0)
		{
			synchronized (this.boundsLock)
			{
				if (this.unitsPerEm == 0)
				{
					if (source instanceof MetricsOnlyFont)
					{
						this.unitsPerEm = 1000;
					}
					else
					{
						this.unitsPerEm = (long)(1d / this.source.getFontData().getFontMatrix().getValues()[0]);
					}
				}
			}

		}
		return this.unitsPerEm;
	}

	private long unitsPerEm;

	private Object boundsLock = new Object();

	public void setDescent(double value)
	{
		this.descent = value;
	}

	public void setFontName(String value)
	{
		this.fontName = value;
	}

	public String getLanguageTag()
	{
		return languageTag;
	}

	private String languageTag;

	public void setXHeight(double value)
	{
		this.xHeight = value;
	}

	public void setCapHeight(double value)
	{
		this.capHeight = value;
	}

	private double capHeight;

	// -Double.MAX_VALUE marks a value that has not been computed yet
	double minY = -Double.MAX_VALUE;

	@Override
	public double getMatrixY()
	{
		// The lower y (lly) of getDomain is cached here the first time it is asked for.
		if (this.minY == -Double.MAX_VALUE)
		{
			this.minY = this.getDomain().lly;
		}

		return this.minY;
	}

	public double getXHeight()
	{
		return this.xHeight;
	}

	private double xHeight;

	public void setLanguageTag(String value)
	{
		this.languageTag = value;
	}

	public void setScriptTag(String value)
	{
		this.scriptTag = value;
	}

	public void setBounds(BoundingBox value)
	{
		this.bounds = value;
	}

	double maxY = -Double.MAX_VALUE;

	@Override
	public double getMatrixX()
	{
		// The upper y (ury) of getDomain is cached in maxY the first time it is asked for.
		if (this.maxY == -Double.MAX_VALUE)
		{
			this.maxY = this.getDomain().ury;
		}

		return this.maxY;
	}

	@Override
	final int getGlyphIndex(ValueNode code)
	{
		// A glyph name maps to the hash of its name string, so equal names give equal indices. Any
		// other code uses its own hashCode.
		GlyphName glyphName = Coercions.castOrNull(code, GlyphName.class);

		if (glyphName != null)
		{
			return glyphName.getName().hashCode();
		}
		else
		{
			return code.hashCode();
		}
	}

	private FontRecord source;

	public void setStemWidth(double value)
	{
		this.stemWidth = value;
	}

	private double stemWidth;

	public void setLineGap(double value)
	{
		this.lineGap = value;
	}

	private double lineGap;

	/** The AFM FamilyName. */
	public void setFamilyName(String value)
	{
		this.familyName = value;
	}

	/** The AFM FamilyName. */
	public String getFamilyName()
	{
		return familyName;
	}

	private String familyName;

	/** The AFM Weight, e.g. "Bold". */
	public void setWeight(String value)
	{
		this.weight = value;
	}

	private String weight;

	public void setUnderlinePosition(double value)
	{
		this.underlinePosition = value;
	}

	private double underlinePosition;

	public void setUnderlineThickness(double value)
	{
		this.underlineThickness = value;
	}

	private double underlineThickness;

	/** The dominant width of horizontal stems (AFM StdHW). */
	public void setStdHW(double value)
	{
		this.stemHeight = value;
	}

	private double stemHeight;

	public void setFixedPitch(boolean value)
	{
		this.fixedPitch = value;
	}

	private boolean fixedPitch;

	/** Records the kerning of a pair (AFM KPX): the x offset between the two glyphs. */
	public void addKerningPair(GlyphName first, GlyphName second, double offset)
	{
		// The key is both names joined by a space, for example "A V". Adding the same pair again
		// replaces its offset.
		this.kerningPairs.put(first.getName() + " " + second.getName(), Double.valueOf(offset));
	}

	private java.util.Map<String, Double> kerningPairs = new java.util.HashMap<String, Double>();

	private Object cacheLock = new Object();

	private double descent;
}
