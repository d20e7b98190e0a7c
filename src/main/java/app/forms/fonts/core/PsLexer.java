/*
 * Collects a name token, using "/" as its start pattern and a space as its end pattern. Each
 * matched byte is appended to a buffer, and notifyListener turns the buffer into the text that
 * getText returns.
 */
package app.forms.fonts.core;

import app.forms.runtime.compat.system.text.Encoding;
import app.forms.lib.core.system.text.TextBuilder;

/**
 * Collects the text found between a "/" and the following space.
 */
class PsLexer extends TokenMatcher
{
	private String text;
	private TextBuilder buffer;

	public PsLexer(TokenMatcher parent, byte[] source)
	{
		super(parent, source);
		startPatterns = new byte[][]{Encoding.getAscii().encodeString("/")};
		endPatterns = new byte[][]{Encoding.getAscii().encodeString(" ")};
		buffer = new TextBuilder();
	}

	public final String getText()
	{
		return text;
	}

	@Override
	protected final void onAdvance(int i)
	{
		// Each byte is decoded on its own as ASCII before it is appended.
		buffer.appendString(Encoding.getAscii().getString(new byte[]{bytes[i]}));

		super.onAdvance(i);
	}

	/**
	 * sets this object back to the original state.
	 */
	@Override
	public final void reset()
	{
		// A fresh buffer keeps text from an earlier match out of the next one; text stays null
		// until notifyListener runs.
		text = null;
		buffer = new TextBuilder();
		super.reset();
	}

	@Override
	protected final void notifyListener()
	{
		text = buffer.toString();
		super.notifyListener();
	}
}
