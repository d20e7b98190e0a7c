/*
 * Returns a new encoder or stream decoder on each call, both built with the byte 71, and passes
 * the fixed number 57007 to the base class.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

public class CodePageProvider extends CharsToBytesCodec
{
	public CodePageProvider()
	{
		super(57007);
	}

	@Override
	public app.forms.lib.core.system.text.CharCoder getData() {
		return new Iso2022Encoder((byte) 71);
	}

	@Override
	public app.forms.lib.core.system.text.ByteCoder createStreamDecoder() {
		return new IsciiDecoder((byte) 71);
	}
}
