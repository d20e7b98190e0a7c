/*
 * Parses a section opened by StartComposites and closed by an EndComposites line in any of three
 * line-ending forms. Each line token from its TextLineScanner child becomes a TaggedValue with
 * code 0, appended to the composites holder. reset creates that holder, which accept appends to,
 * so reset must run before any tokens arrive.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.compat.system.text.Encoding;

class CompositeMetricsParser extends ParserBase
{
	private BufferHolder composites;

	public CompositeMetricsParser(ParserContext reader, ParserBase parent)
	{
		super(reader, parent);

		super.startPatterns = new byte[][] { Encoding.getAscii().encodeString("StartComposites") };
		super.endPatterns = new byte[][] {
			Encoding.getAscii().encodeString("EndComposites\r\n"),
			Encoding.getAscii().encodeString("EndComposites\r"),
			Encoding.getAscii().encodeString("EndComposites\n")
		};

		TokenMatcher[] tokenizers = { new TextLineScanner(reader, this) };

		super.setChildren(tokenizers);
	}

	@Override
	public final void accept(Object token)
	{
		TextLineScanner wt = Coercions.castOrNull(token, TextLineScanner.class);
		if (wt != null)
		{
			TaggedValue buffer = new TaggedValue();

			buffer.setValue(wt.getText());
			buffer.setCode(0);

			composites.getBuffer().add(buffer);
		}

		// Forwarded to the base after recording, so the base's own token handling still runs.
		super.accept(token);
	}

	@Override
	protected final void onAdvance(int value)
	{
		super.onAdvance(value);
	}

	@Override
	public final void reset()
	{
		composites = new BufferHolder();

		super.reset();
	}

	public final BufferHolder getComposites()
	{
		return composites;
	}
}
