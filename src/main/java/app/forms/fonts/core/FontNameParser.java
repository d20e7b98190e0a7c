/*
 * Reads the whole font stream from position 0 as ASCII text and takes group 1 of the first
 * /FontName entry ending in def or readonly def as the font name, wrapped in an Operation. When
 * nothing matches, the name stays empty. The stream is closed only when the context owns it.
 * FontException passes through unchanged, while other runtime errors become FontFormatException2.
 */
package app.forms.fonts.core;

import app.forms.runtime.compat.system.text.Encoding;
import app.forms.text.core.CharsetErrors.util.regex.MatchList;
import app.forms.text.core.CharsetErrors.util.regex.RegexPattern;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.internal.platform.system.io.AbstractStream;

final class FontNameParser
{
	private static RegexPattern FONT_NAME_PATTERN = new RegexPattern("\\/FontName[^\\/]*?\\/((.)*?)((\\Wdef)|(\\Wreadonly def))",
		0);

	private Operation font;

	private AbstractFont context;

	public FontNameParser()
	{}

	public final Operation parse(AbstractFont context)
	{
		try
		{
			this.context = context;

			String name = StringUtils2.EMPTY;

			AbstractStream fontStream = context.getFontStream();
			try
			{
				fontStream.setPosition(0);

				// The length is cast to int, so the whole stream is read into a single array.
				byte[] buffer = new byte[(int)fontStream.getLength()];
				fontStream.readInto(buffer, 0, (int)fontStream.getLength());

				String fileContents = Encoding.getAscii().getString(buffer);

				MatchList matches = FONT_NAME_PATTERN.matchAll(fileContents);
				if (matches.getCount() > 0)
					name = matches.get(0).groups().groupAt(1).getText();

				font = new Operation(name, name, 1, new QualifiedName(this.context));
			}
			finally
			{
				if (this.context != null && this.context.ownsStream())
					fontStream.closeStream();
			}

			return font;
		}
		catch (FontException ex)
		{
			throw ex;
		}
		catch (RuntimeException ex)
		{
			throw new FontFormatException2("Unexpected font parsing exception", ex);
		}
	}
}
