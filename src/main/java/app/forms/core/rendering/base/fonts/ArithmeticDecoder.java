/*
 * Holds a glyph table as a Base64 string along with a name. Each getTable call decodes that string
 * into bytes and wraps them in a new byte-array stream, and hasGlyphs reports whether any string
 * was set.
 */
package app.forms.core.rendering.base.fonts;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;

public class ArithmeticDecoder extends GlyphSource
{
	public void setData(String value)
	{
		this.data=value;
	}
	@Override
	public AbstractStream getTable()
	{
		// The string is decoded again on every call, so each caller gets a new stream positioned
		// over its own decoded array.
		byte[] data = ByteStream.decodeBase64(this.data);
		return new ByteArraySource(data);
	}
	@Override
	public boolean hasGlyphs()
	{
		return !StringUtils2.isNullOrEmpty(this.data);
	}
	public void setName(String value)
	{
		this.name=value;
	}
	public String getName()
	{
		return this.name;
	}
	private String data;
	private String name;
}
