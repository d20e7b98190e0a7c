/*
 * Builds SVG markup as text in a buffer through chained calls: tags, attributes, transforms, path
 * commands and colours. Opened tag names go onto a stack so that closeTag emits end tags innermost
 * first. Start tags are written without their closing '>', so callers add attributes or a style
 * and then call closeBracket.
 */
package lib.core.base.internal.modules.common.svg;

import app.forms.lib.core.system.text.TextBuilder;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.imaging.render.impl.collections.ArrayStack;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.common.runtime.interop.system.core.CharCategory;

public class SvgWriter
{
	/**
	 * writeFormatted formats through this en-US setting, so numbers are written the same way
	 * whatever the default locale is.
	 */
	private CharsetUtil locale = new CharsetUtil("en-US");
	private TextBuilder buffer;
	/**
	 * Holds the names of open tags, pushed by openTag and popped by closeTag.
	 */
	private ArrayStack<String> tagStack;

	public SvgWriter()
	{
		this(new TextBuilder());
	}

	public SvgWriter(TextBuilder text)
	{
		this.buffer = text;
		this.tagStack = new ArrayStack<String>();
	}

	public static String escapeXml(String text)
	{
		return lib.graphics.core.runtime.drawing.base.xml.XmlElement.escape(text);
	}

	private void openTag(String tag)
	{
		this.tagStack.push(tag);
		// Writes only "<name" with no '>', so closeBracket must follow any attributes.
		this.writeFormatted("<{0}", tag);
	}

	public StyleBuilder styleBuilder()
	{
		return new StyleBuilder(this).open();
	}

	public SvgWriter transform(AffineMatrix matrix)
	{
		this.endStartTag(true);
		// The order follows SVG's matrix(a b c d e f): scale X, shear Y, shear X, scale Y,
		// translate X, translate Y.
		this.writeFormatted("transform=\"matrix({0} {1} {2} {3} {4} {5})\"", new 
			Object[]
			{
				matrix.getScaleX(),
				matrix.getShearY(),
				matrix.getShearX(),
				matrix.getScaleY(),
				matrix.getTranslateX(),
				matrix.getTranslateY()
			});
		return this;
	}

	public SvgWriter newline()
	{
		this.write("\n");
		return this;
	}

	public SvgWriter space()
	{
		this.write(" ");
		return this;
	}

	public SvgWriter indent(int level)
	{
		for (int index = 0; index < level; ++index)
		{
			this.write("\t");
		}
		return this;
	}

	public String getContent()
	{
		return this.buffer.toString();
	}

	public SvgWriter moveTo(FloatPoint point)
	{
		this.writeFormatted("M{0} {1}", point.getX(), point.getY());
		return this;
	}

	public SvgWriter fillColor(Color2 color)
	{
		// Writes only red, green and blue as two-digit hex pairs; alpha is not written.
		this.writeFormatted("#{0}{1}{2}", app.forms.system.drawing.impl.util.NumberTextFormat.toHex2(color.getRed()), app.forms.system.drawing.impl.util.NumberTextFormat.toHex2(color.getGreen()), app.forms.system.drawing.impl.util.NumberTextFormat.toHex2(color.getBlue()));
		return this;
	}

	public SvgWriter attributeFloat(String name, float value)
	{
		// Puts a space before the name, so "<text" becomes "<text x=\"1.5\"".
		this.endStartTag(true);
		this.writeFormatted("{0}=\"{1}\"", name, value);
		return this;
	}

	public SvgWriter closeBracket()
	{
		this.write(">");
		return this;
	}

	public SvgWriter lineTo(FloatPoint point)
	{
		this.writeFormatted("L{0} {1}", point.getX(), point.getY());
		return this;
	}

	public SvgWriter writeFormatted(String format, Object ... params)
	{
		this.buffer.appendWithLocale(this.locale, format, params);
		return this;
	}

	public SvgWriter openGroup()
	{
		this.openTag("g");
		return this;
	}

	public SvgWriter openText()
	{
		this.openTag("text");
		return this;
	}

	public SvgWriter write(String text)
	{
		this.buffer.appendString(text);
		return this;
	}

	public SvgWriter writeEscaped(String text)
	{
		this.write(SvgWriter.escapeXml(text));
		return this;
	}

	/**
	 * Pops the innermost open tag and writes its end tag, so nested closeTag calls close
	 * outward.
	 */
	public SvgWriter closeTag()
	{
		this.writeFormatted("</{0}>", this.tagStack.pop());
		return this;
	}

	public SvgWriter curveTo(FloatPoint lastPoint, FloatPoint control1, FloatPoint control2, FloatPoint point, boolean omitMoveTo)
	{
		// Lets consecutive curves that share an endpoint skip repeating the M command.
		if (!omitMoveTo)
		{
			this.moveTo(lastPoint);
		}
		this.writeFormatted("C {0} {1} {2} {3} {4} {5}", control1.getX(), control1.getY(), control2.getX(), control2.getY(), point.getX(), point.getY());
		return this;
	}

	@Override
	public String toString()
	{
		return this.getContent();
	}

	// Writes a separating space; with withSpace set, skips it when the buffer already ends in whitespace
	public SvgWriter endStartTag(boolean withSpace)
	{
		if (withSpace)
		{
			boolean whiteSpace = false;
			// An empty buffer counts as not ending in whitespace, so a space is still written.
			if (this.buffer.length() > 0)
			{
				TextBuilder textBuffer = this.buffer;
				whiteSpace = CharCategory.isWhiteSpace(textBuffer.charAt(textBuffer.length() - 1));
			}
			if (whiteSpace)
			{
				return this;
			}
		}
		// When withSpace is false, a space is always written: "<g " becomes "<g  ", whereas with
		// withSpace set it stays "<g ".
		this.space();
		return this;
	}
}
