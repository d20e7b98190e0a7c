/*
 * Parses one line at a time: any position opens a match, and CR LF, CR or LF closes it. A
 * WordTokenizer child supplies the name and a LineTokenizer2 child supplies the value of the
 * current TaggedValue, whose code is set to 0. reset replaces the TaggedValue and the number stack
 * and re-enables the word tokenizer, so it must precede parsing.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ArrayStack;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.runtime.compat.system.text.Encoding;

class FontMetricsParser extends ParserBase implements OperandStack
{
	private TaggedValue buffer;

	private ArrayStack<Double> valueMap;

	public FontMetricsParser(ParserContext reader, ParserBase parent)
	{
		super(reader, parent);

		super.startPatterns = new byte[][] {};
		super.endPatterns = new byte[][] {
			Encoding.getAscii().encodeString("\r\n"),
			Encoding.getAscii().encodeString("\r"),
			Encoding.getAscii().encodeString("\n")
		};

		ResizableList<TokenMatcher> children = new ResizableList<TokenMatcher>();
		children.add(new WordTokenizer(this, reader.getData()));
		children.add(new LineTokenizer2(reader, this));

		// Child order matters, because reset casts index 0 to WordTokenizer.
		super.setChildren(children.toArray(new TokenMatcher[0]));
	}

	@Override
	public final ArrayStack<Double> getNumberStack()
	{
		return valueMap;
	}

	@Override
	public final void accept(Object token)
	{
		WordTokenizer wt = Coercions.castOrNull(token, WordTokenizer.class);
		// Word and line tokens are handled exclusively; any other token type only reaches the
		// base.
		if (wt != null)
			buffer.setName(wt.getWord());
		else
		{
			LineTokenizer2 lt = Coercions.castOrNull(token, LineTokenizer2.class);
			if (lt != null)
			{
				buffer.setValue(lt.getText());
				buffer.setCode(0);
			}
		}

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
		buffer = new TaggedValue();

		valueMap = new ArrayStack<Double>();

		((WordTokenizer)super.getChildren()[0]).setEnabled(true);

		super.reset();
	}

	// Any position starts a match; the start pattern is empty
	@Override
	protected final boolean matchStart(int matchedLen, byte[][] startVal, int[] endVal)
	{
		// Reports the already-matched length as the match end, with an empty start pattern.
		endVal[0] = matchedLen;

		startVal[0] = new byte[] {};

		return true;
	}

	public final TaggedValue getBuffer()
	{
		return buffer;
	}
}
