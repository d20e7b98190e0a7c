/*
 * Collects CSS @font-face rules in a text buffer and returns them through getCss. Fonts can be
 * base64-encoded from a stream, and hasFontFamily checks whether a family is already present.
 */
package lib.core.base.internal.modules.common.svg;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class FontFaceWriter
{
	private final TextBuilder buffer = new TextBuilder();

	public void addFontFace(String family, String url)
	{
		this.buffer.appendLine("");
		this.buffer.appendLine("@font-face {");
		this.buffer.appendLine(StringUtils2.format("font-family: \"{0}\";", family));
		this.buffer.appendLine(StringUtils2.format("src: url(\"{0}\");", url));
		this.buffer.appendLine("}");
	}

	public String getCss()
	{
		return this.buffer.toString();
	}

	public String toBase64(AbstractStream stream)
	{
		// Sizes the array from the stream's full length, cast to int, and requests that many bytes
		// in a single read call.
		byte[] data = new byte[(int)stream.getLength()];
		stream.read(data, 0, (int)stream.getLength());
		return ByteStream.toBase64String(data);
	}

	public boolean hasFontFamily(String family)
	{
		String search = StringUtils2.format("font-family: \"{0}\";", family);
		// Searches the built CSS for exactly the same line that addFontFace writes for this
		// family.
		return StringUtils2.indexOfComparison(this.buffer.toString(), search, (short)4) > 0;
	}
}
