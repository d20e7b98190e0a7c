/*
 * Writes an inline style attribute into an SvgWriter. open writes a separating space and style=",
 * each property method appends name:value;, and close writes the closing quote and returns the
 * writer so the chain can continue.
 */
package lib.core.base.internal.modules.common.svg;

import app.forms.lib.common.graphics.core.drawing.Color2;

public class StyleBuilder
{
	private SvgWriter writer;

	public StyleBuilder(SvgWriter svg)
	{
		this.writer = svg;
	}

	public StyleBuilder writeRaw(String value)
	{
		this.writer.write(value);
		return this;
	}

	public StyleBuilder open()
	{
		// Adds a space only if the buffer does not already end in whitespace, so the attribute
		// stays apart from the preceding text.
		this.writer.endStartTag(true);
		this.writeRaw("style=\"");
		return this;
	}

	public StyleBuilder fill(Color2 color)
	{
		this.writer.write("fill:").fillColor(color).write(";");
		return this;
	}

	public StyleBuilder fontFamily(String value)
	{
		this.writer.write("font-family:").write(value).write(";");
		return this;
	}

	public SvgWriter close()
	{
		// Must follow open; it only closes the quote that open started.
		this.writeRaw("\"");
		return this.writer;
	}

	public StyleBuilder fontWeight(String value)
	{
		this.writer.write("font-weight:").write(value).write(";");
		return this;
	}

	public StyleBuilder fontStyle(String value)
	{
		this.writer.write("font-style:").write(value).write(";");
		return this;
	}
}
