package app.imaging.psd.internal.engine.core.text;

import app.forms.common.runtime.interop.system.core.CharCategory;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.internal.impl.filters.BitmapSurface;
import app.forms.imaging.core.internal.impl.filters.TiledLayer;
import imaging.sdk.core.framework.internal.shared.processing.InterlacedTiler;
import app.forms.core.runtime.system.content.TextStyle;
import app.forms.core.collections.ResizableList;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.Rect2;

public class TextWrapper
{
	public static int toAlignment(int alignment)
	{
		switch (alignment)
		{
		case 1:
			return 2;
		case 2:
			return 1;
		default:
			return 0;
		}
	}

	public static float getScaleFactor(ImageStrip image)
	{
		float scaleFactor = 1.0f;
		if (image.getDimensions().isBold())
		{
			scaleFactor = 1.3f;
			if (image.getDimensions().isItalic())
			{
				scaleFactor = 1.3649999f;
			}
		}
		return scaleFactor;
	}

	// Derives a scale from the 2x2 linear part of a transform; without a transform the scale is 1
	public static float computeRotationScale(double m[])
	{
		if (m == null)
			return 1;

		double m00 = m[0], m01 = m[1];
		double m10 = m[2], m11 = m[3];

		// determinant of the 2x2 part
		double shear = m00 * m11 - m01 * m10;

		float vw = 0, vh = 0;
		FloatPoint davec = new FloatPoint();

		if (MathUtils.absDouble(m00) > 0.0001 || MathUtils.absDouble(m01) > 0.0001)
		{
			double sx = MathUtils.squareRoot(m00 * m00 + m01 * m01);
			vw = (float) sx;
			vh = (float) (shear / sx);
			davec.setX(vw);
			davec.setY(vh);
		}
		else if (MathUtils.absDouble(m10) > 0.0001 || MathUtils.absDouble(m11) > 0.0001)
		{
			double sy = MathUtils.squareRoot(m10 * m10 + m11 * m11);
			vw = (float) (shear / sy);
			vh = (float) sy;
			davec.setX(vw);
			davec.setY(vh);
		}

		FloatPoint naavec = new FloatPoint(MathUtils.absFloat(davec.getX()), MathUtils.absFloat(davec.getY()));
		return MathUtils.absFloat(naavec.getY());
	}

	public static Rect2 measureBounds(BitmapSurface mask)
	{
		Rect2 bounds = null;

		{
			TiledLayer l = new TiledLayer(mask, 0);
			InterlacedTiler.process(mask.createCanvas(), l);

			int t = 0;
			int l1 = 0;
			int b = 0;
			int r = 0;

			// Edges come from the layer when it reports them, otherwise from the whole surface
			t = l.isSingleTile() ? l.getVerticalStart() : 0;
			l1 = l.isSingleTile() ? l.getVerticalEnd() : 0;
			b = l.isSingleTile() ? l.getHorizontalStart() : mask.createCanvas().getBottom();
			r = l.isSingleTile() ? l.getHorizontalEnd() : mask.createCanvas().getRight();

			bounds = new Rect2(l1, t, ++r, ++b);
		}

		return bounds;
	}

	public static char[] breakChars = { '\r', '\u0003',/* EndOfText */ };

	/**
	 * @return the breakChars
	 */
	public static char[] getBreakChars()
	{
		return breakChars;
	}

	private float horizontalScale = 0.583f;
	private float verticalScale = 0.333f;
	private float glyphScale = 0.583f;
	private float baseScale = 0.333f;
	/**
	 * @param glyphScale the glyphScale to set
	 */
	public final void setGlyphScale(float glyphScale)
	{
		this.glyphScale = glyphScale;
	}

	private float shrinkFactor = 0.7f;

	/**
	 * @param shrinkFactor the shrinkFactor to set
	 */
	public final void setShrinkFactor(float shrinkFactor)
	{
		this.shrinkFactor = shrinkFactor;
	}
	/**
	 * @param horizontalScale the horizontalScale to set
	 */
	public final void setHorizontalScale(float horizontalScale)
	{
		this.horizontalScale = horizontalScale;
	}
	/**
	 * @return the horizontalScale
	 */
	public final float getHorizontalScale()
	{
		return horizontalScale;
	}

	/**
	 * @return the glyphScale
	 */
	public final float getGlyphScale()
	{
		return glyphScale;
	}
	/**
	 * @param verticalScale the verticalScale to set
	 */
	public final void setVerticalScale(float verticalScale)
	{
		this.verticalScale = verticalScale;
	}
	/**
	 * @return the baseScale
	 */
	public final float getBaseScale()
	{
		return baseScale;
	}
	public final void splitRuns(ResizableList<TextStyle> styles, ResizableList<Integer> characters, String[] strings)
	{
		int textStart = 0;
		int numRuns = styles.size();
		for (int r = 0; r < numRuns; r++)
		{
			int run = characters.get(r);
			TextStyle style = styles.get(r);
			String runString = StringUtils2.substringRange(strings[0], textStart, run);
			if (style.isClipped() && !StringUtils2.isNullOrEmpty(StringUtils2.trimChars(runString, getBreakChars())))
			{
				// Lowercase runs are uppercased and drawn with reduced spacing
				if (StringUtils2.equalsSafe(StringUtils2.toLowerInvariant(runString), runString))
				{
					style.setLetterSpacing(MathUtils.roundHalfEven(style.getLetterSpacing() * shrinkFactor));
					strings[0] = StringUtils2.removeRange(strings[0], textStart, run);
					strings[0] = StringUtils2.insertAt(strings[0], textStart, StringUtils2.toUpperInvariant(runString));
				}
				else if (!StringUtils2.equalsSafe(StringUtils2.toUpperInvariant(runString), runString))
				{
					// Mixed case: the run is replaced by alternating runs of other and lowercase letters
					characters.removeAt(r);
					styles.removeAt(r);
					for (int letter = 0; letter < run;)
					{
						String firstPart = StringUtils2.EMPTY;
						while (letter < run && CharCategory.isLower(runString.charAt(letter)) == false)
						{
							firstPart = StringUtils2.appendChar(firstPart, runString.charAt(letter));
							letter++;
						}
						if (firstPart.length() > 0)
						{
							characters.add(r, firstPart.length());
							TextStyle textStyle = new TextStyle(style);
							textStyle.setClipped(false);
							styles.insert(r, textStyle);
							r++;
							numRuns++;
						}
						String secondPart = StringUtils2.EMPTY;
						while (letter < run && CharCategory.isLower(runString.charAt(letter)) == true)
						{
							secondPart = StringUtils2.appendChar(secondPart, runString.charAt(letter));
							letter++;
						}
						if (secondPart.length() > 0)
						{
							characters.add(r, secondPart.length());
							TextStyle textStyle = new TextStyle(style);
							textStyle.setClipped(false);
							textStyle.setLetterSpacing(MathUtils.roundHalfEven(style.getLetterSpacing() * shrinkFactor));
							styles.insert(r, textStyle);
							numRuns++;
							strings[0] = StringUtils2.removeRange(strings[0], textStart + letter - secondPart.length(), secondPart.length());
							strings[0] = StringUtils2.insertAt(strings[0], textStart + letter - secondPart.length(), StringUtils2.toUpperInvariant(secondPart));
							r++;
						}
					}
					r--;
					numRuns--;
				}
			}
			textStart += run;
		}
	}

	/**
	 * @return the verticalScale
	 */
	public final float getVerticalScale()
	{
		return verticalScale;
	}
}
