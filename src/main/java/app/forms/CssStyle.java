package app.forms;

import app.forms.runtime.core.system.Convert;
import app.forms.runtime.core.system.DoubleBits;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.runtime.platform.system.drawing.ArgbColor;
import app.forms.text.core.CharsetErrors.util.regex.MatchList;
import app.forms.text.core.CharsetErrors.util.regex.RegexPattern;
import app.core.engine.drawing.colors.Color2;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString2;

/// <summary>
/// Style information for an annotation.
/// </summary>
public class CssStyle
{
	private Annotation2 host;

	CssStyle(FreeTextAnnotation freeTextStyle)
	{
		try
		{
			// Each pattern is a set of alternatives, so every match of any branch becomes its own
			// entry; the indexes read below depend on the order matches occur in the style string.
			RegexPattern fontRegEx = new RegexPattern(".*(font:\\s*)|(([A-Z a-z , \\-]+)\\s)|((\\d+(\\.*\\d*))?)|(pt)");
			RegexPattern colorRegEx = new RegexPattern(".*(color:\\s*#)|(([0-9 A-F a-f]{2})|([0-9 A-F a-f]{2})|([0-9 A-F a-f]{2}))");
			RegexPattern aligmentRegEx = new RegexPattern(".*(text-align:\\s*)|([a-zA-Z_0-9]+)|(;\\s*[a-zA-Z_0-9]*).*");
	
			// A null default style leaves every value unset, so the getters return their defaults;
			// the finally block still attaches the host.
			String defaultStyle = freeTextStyle.getDefaultStyle();
			if (defaultStyle == null)
			{
				return;
			}
	
			MatchList fontMatches = fontRegEx.matchAll(defaultStyle);
			MatchList colorMatches = colorRegEx.matchAll(defaultStyle);
			MatchList aligmentMatches = aligmentRegEx.matchAll(defaultStyle);
	
			// The font check accepts "font:" at position 0, while the color and alignment checks
			// below need their key after the first character.
			if(defaultStyle.indexOf("font:") >= 0 && fontMatches.getCount() > 0)
			{
				// The text before the first comma is used as the family, e.g. "Helvetica, Arial"
				// gives "Helvetica".
				String fontStr = fontMatches.get(1).getText();
				int commaIndex = fontStr.indexOf(',');
				setFontFamily(commaIndex != -1 ? fontStr.substring(0,commaIndex) : fontStr);
				setFontSize(Convert.ToDouble(fontMatches.get(2).getText()));
			}
			if(defaultStyle.indexOf("color:") > 0 && colorMatches.getCount() > 0)
			{
				// Each hex pair is parsed in base 16 and the color is built fully opaque, e.g.
				// "#ff8000" gives 255, 128, 0.
				setColor(ArgbColor.createOpaque(Convert.ToInt16(colorMatches.get(1).getText(), 16),Convert.ToInt16(colorMatches.get(2).getText(), 16),Convert.ToInt16(colorMatches.get(3).getText(), 16)).toRgbColor());
			}
			if(defaultStyle.indexOf("text-align:") > 0 && aligmentMatches.getCount() > 0)
			{
				// 1 = left, 2 = center, 3 = right
				int aligment = 1;
				// Values other than left, center or right fall back to 1 (left).
				String aligmentStr = aligmentMatches.get(1).getText();
				if("left".equals(aligmentStr))
				{
					aligment = 1;
				}
				else if("center".equals(aligmentStr))
				{
					aligment = 2;
				}
				else if("right".equals(aligmentStr))
				{
					aligment = 3;
				}
	
				setAlignment(aligment);
			}
		}
		finally
		{
			// The host is assigned only after parsing, so the setters called above do not write
			// the style back or trigger a render.
			host = freeTextStyle;
		}
	}
	private void publishStyle()
	{
		// Without a host the value is only stored; nothing is written to the annotation.
		if(host != null)
		{
			String style = toString();
			// The whole style is rebuilt and stored under DS on every change, then the annotation
			// is re-rendered.
			host.getDictionary().setItem("DS", new PdfString2(host.getDictionary(), style));
			host.beforeRender(host);
		}
	}

	private String fontFamily;
	private double fontSize = -1;
	private int alignment = 1;
	private ArgbColor color = ArgbColor.getKnownColor35();

	private boolean fontFamilySet;
	private boolean fontSizeSet;
	private boolean colorSet;
	private boolean alignmentSet;

	/// <summary>
	/// Gets the font size.
	/// </summary>
	/// <value>
	/// The font size.
	/// </value>
	public double getFontSize()
	{
		// Until a size is set, 12 is reported even though the field holds -1.
		if(!fontSizeSet)
		{
			return 12;
		}
		else
		{
			return fontSize;
		}
	}

	/// <summary>
	/// Gets the text color.
	/// </summary>
	/// <value>
	/// The color.
	/// </value>
	public Color2 getSpan()
	{
		return ArgbColor.toRgbColorOrNull(getColor());
	}

	/// <summary>
	/// Sets the alignment of the text.
	/// </summary>
	/// <value>
	/// The alignment.
	/// </value>
	public void setAlignment(int value)
	{
		alignmentSet = true;
		alignment = value;
		publishStyle();
	}

	/// <summary>
	/// Gets the font family
	/// </summary>
	/// <value>
	/// The font family.
	/// </value>
	public String getFontFamily()
	{
		if(!fontFamilySet)
		{
			return "Helvetica";
		}
		else
		{
			return fontFamily;
		}
	}

	// Copies the given color into this style's color and republishes the style.
	final void applyColorTo(ArgbColor color)
	{
		colorSet = true;
		// The given color's values are copied into the existing color object instead of replacing
		// the reference.
		color.copyTo(this.color);
		publishStyle();
	}

	/// <summary>
	/// Gets the alignment of the text.
	/// </summary>
	/// <value>
	/// 1 (left), 2 (center) or 3 (right).
	/// </value>
	public int getAlignment()
	{
		if(!alignmentSet)
		{
			return 1;
		}
		else
		{
			return alignment;
		}
	}

	/// <summary>
	/// Sets the color.
	/// </summary>
	/// <param name="value"><summary>
	/// <see cref="Color"/>.
	/// </summary>
	/// </param>
	public void setColor(Color2 value)
	{
		applyColorTo(ArgbColor.fromRgbColor(value));
	}

	/// <summary>
	/// Sets the font family.
	/// </summary>
	/// <param name="value">The value <see cref="String"/></param>
	public void setFontFamily(String value)
	{
		fontFamily = value;
		fontFamilySet = true;
		publishStyle();
	}

	// The color that was set, or the default color when none was set.
	final ArgbColor getColor()
	{
		if(!colorSet)
		{
			return ArgbColor.getKnownColor35();
		}
		else
		{
			return color;
		}
	}

	// Builds the default style string from the values that were set.
	@Override
	public String toString()
	{
		String style = StringUtils2.EMPTY;
		if(fontFamilySet || fontSizeSet)
		{
			// A string always equals itself, so no separator is ever added before the font part.
			if(!StringUtils2.equalsSafe(style, style))
			{
				style = StringUtils2.concat(style, ";");
			}
			style = StringUtils2.concat(style, StringUtils2.concatAll("font: ", getFontFamily(), " ", DoubleBits.toString(getFontSize()), "pt"));
		}
		if(colorSet)
		{
			if(!StringUtils2.equalsSafe(style, StringUtils2.EMPTY))
			{
				style = StringUtils2.concat(style, ";");
			}
			// Each channel is written in base 16 and padded below to two digits, e.g. 10 becomes
			// "0a".
			String rHex = Convert.toRadixString(ArgbColor.fromRgbColor(getSpan()).getRed() & 0xFF, 16);
			String gHex = Convert.toRadixString(ArgbColor.fromRgbColor(getSpan()).getGreen() & 0xFF, 16);
			String bHex = Convert.toRadixString(ArgbColor.fromRgbColor(getSpan()).getBlue() & 0xFF, 16);

			if(rHex.length() < 2)
			{
				rHex = StringUtils2.concatAll("0", rHex);
			}

			if(gHex.length() < 2)
			{
				gHex = StringUtils2.concatAll("0", gHex);
			}

			if(bHex.length() < 2)
			{
				bHex = StringUtils2.concatAll("0", bHex);
			}

			// No separator follows the color value; the next part adds its own semicolon first.
			style = StringUtils2.concat(style, StringUtils2.concatAll("color: #", rHex, gHex, bHex));
		}
		if(alignmentSet)
		{
			if(!StringUtils2.equalsSafe(style, StringUtils2.EMPTY))
			{
				style = StringUtils2.concat(style, ";");
			}

			String value;

			switch(getAlignment())
			{
				case 1:
				{
					value = "left";
					break;
				}
				case 2:
				{
					value = "center";
					break;
				}
				case 3:
				{
					value = "right";
					break;
				}
				// Values outside 1 to 3 are written as left.
				default:
				{
					value = "left";
					break;
				}
			}
			style = StringUtils2.concat(style, StringUtils2.concatAll("text-align: ", value));
		}
		return style;
	}

	/// <summary>
	/// Sets the size of the font.
	/// </summary>
	public void setFontSize(double value)
	{
		fontSize = value;
		fontSizeSet = true;
		publishStyle();
	}
}
