package app.forms.fonts.core;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.compat.system.text.Encoding;

/**
 * Decodes the data found between the RD/-| start markers and the NP/| or noaccess put end markers.
 */
class EexecDecoder2 extends ParserBase implements ReaderState
{
	private byte[] plain;

	/**
	 * Gets the result of the transformation.
	 */
	public final byte[] getPlain()
	{
		return plain;
	}

	private ByteWriter cipher;
	private Type1Cipher keyState;

	public EexecDecoder2(ParserContext index, ParserBase parent)
	{
		super(index, parent);

		setConsumeAll(true);
		// Spaced markers come before unspaced ones, so when both fit, the form with the trailing
		// space is tried first.
		startPatterns = new byte[][]{
				Encoding.getAscii().encodeString("RD "),
				Encoding.getAscii().encodeString("-| "),
				Encoding.getAscii().encodeString("RD"),
				Encoding.getAscii().encodeString("-|")
		};

		// Each end marker appears with and without a leading space and ends in LF or CR, so either
		// line ending stops a section.
		endPatterns = new byte[][]{
				Encoding.getAscii().encodeString(" NP\n"),
				Encoding.getAscii().encodeString(" NP\r"),
				Encoding.getAscii().encodeString(" |\n"),
				Encoding.getAscii().encodeString(" |\r"),
				Encoding.getAscii().encodeString("NP\n"),
				Encoding.getAscii().encodeString("NP\r"),
				Encoding.getAscii().encodeString("|\n"),
				Encoding.getAscii().encodeString("|\r"),
				Encoding.getAscii().encodeString(" noaccess put"),
				Encoding.getAscii().encodeString("noaccess put")
		};
	}

	/**
	 * Sets the mode.
	 */
	@Override
	public final void setValue(int value)
	{
		mode = value;
	}

	/**
	 * the handler for the advance token; runs each byte through the cipher.
	 */
	@Override
	protected final void onAdvance(int index)
	{
		// Every consumed byte is run through the cipher, and the output is buffered in order.
		byte cipherByte = keyState.encrypt(bytes[index]);
		cipher.writeByte(cipherByte);
		super.onAdvance(index);
	}

	/**
	 * Gets the mode.
	 */
	@Override
	public final int getValue()
	{
		return mode;
	}

	private int mode;

	/**
	 * Sets the limit for the matcher.
	 */
	@Override
	public final void setLimit(int value)
	{
		skipCount = value;
	}

	private int skipCount;

	/**
	 * sets this object back to the original state.
	 */
	@Override
	public final void reset()
	{
		plain = null;
		cipher = null; // clear the old one for gc
		// A new cipher is created on each reset, so every section starts from the same key state
		// and not from where the last one ended.
		keyState = new Type1Cipher(1);
		super.reset();
	}

	/**
	 * creates a new output stream sized by the limit.
	 */
	@Override
	protected final void popKern()
	{
		super.popKern();
		// The writer is sized from the limit, so setLimit must run before a section starts.
		cipher = new ByteWriter(getLimit());
	}

	/**
	 * returns the current limit,
	 */
	@Override
	public final int getLimit()
	{
		return skipCount;
	}

	/**
	 * copies the decoded bytes following the parser's offset into the result.
	 */
	@Override
	protected final void notifyListener()
	{
		// Leading output up to the parser offset is dropped. For example, 20 buffered bytes with
		// offset 4 give a 16-byte result.
		plain = new byte[cipher.getPosition() - getParser().getOffset()];
		ArrayBase.copyRange(ArrayBase.asArray(cipher.getBuffer()), getParser().getOffset(), ArrayBase.asArray(plain), 0, cipher.getPosition() - getParser().getOffset());
		super.notifyListener();
	}
}
