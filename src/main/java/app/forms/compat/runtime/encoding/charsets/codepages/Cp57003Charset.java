/*
 * Pairs code page 57003 with a new Iso2022Encoder from getData and a new IsciiDecoder from
 * createStreamDecoder, both built with byte 67.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

/**
 * Code page 57003.
 **/

public class Cp57003Charset extends CharsToBytesCodec {

	public Cp57003Charset() {
		super(57003);
	}

	@Override
	public app.forms.lib.core.system.text.CharCoder getData(){
		return new Iso2022Encoder((byte) 67);
	}

	@Override
	public app.forms.lib.core.system.text.ByteCoder createStreamDecoder(){
		return new IsciiDecoder((byte) 67);
	}
}
