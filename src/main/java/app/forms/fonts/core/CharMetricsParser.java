package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.compat.system.text.Encoding;

/**
 * Collects each character metrics line between StartCharMetrics and EndCharMetrics (the text
 * after its leading "C" or "CH", as LineTokenizer reads it) as its own entry, as
 * CompositeMetricsParser does for StartComposites.
 */
class CharMetricsParser extends ParserBase
{
	private BufferHolder metrics;

	public CharMetricsParser(ParserContext reader, ParserBase parent)
	{
		super(reader, parent);

		super.startPatterns = new byte[][] { Encoding.getAscii().encodeString("StartCharMetrics") };
		// EndCharMetrics is matched with each of the three line endings, so the whole end line is
		// taken.
		super.endPatterns = new byte[][] {
			Encoding.getAscii().encodeString("EndCharMetrics\r\n"),
			Encoding.getAscii().encodeString("EndCharMetrics\r"),
			Encoding.getAscii().encodeString("EndCharMetrics\n")
		};

		super.setChildren(new TokenMatcher[] { new LineTokenizer(reader, this) });
	}

	@Override
	public final void accept(Object token)
	{
		LineTokenizer line = Coercions.castOrNull(token, LineTokenizer.class);
		if (line != null)
		{
			TaggedValue entry = new TaggedValue();
			entry.setValue(line.getText());
			// Metrics entries have no name; each holds the line's text only.
			entry.setCode(0);
			metrics.getBuffer().add(entry);
		}

		super.accept(token);
	}

	@Override
	public final void reset()
	{
		// Each section gets a new holder, so a list getMetrics returned earlier is kept and not
		// cleared.
		metrics = new BufferHolder();

		super.reset();
	}

	public final BufferHolder getMetrics()
	{
		return metrics;
	}
}
