package lib.shared.core.runtime.port.system.xml;

// Drops a non-empty prefix when the namespace argument is empty.
final class BlankGuardNode extends XmlOutputWriter
{
	public BlankGuardNode(app.forms.runtime.shared.core.io.ByteSink first, app.forms.runtime.shared.core.text.CharEncoding second)
	{
		super(first, second);
	}

	public BlankGuardNode(app.forms.runtime.shared.core.io.TextSink search)
	{
		super(search);
	}

	/**
	 * When the replacement is empty and the input is not, the input is passed on as empty; an
	 * empty input goes through unchanged.
	 */
	@Override
	public final void processFirst(String input, String pattern, String replacement)
	{
		super.processFirst((replacement.length() == 0 && input.length() != 0) ? "" : input, pattern, replacement);
	}

	@Override
	public final void processSecond(String input, String pattern, String replacement)
	{
		super.processSecond((replacement.length() == 0 && input.length() != 0) ? "" : input, pattern, replacement);
	}
}
