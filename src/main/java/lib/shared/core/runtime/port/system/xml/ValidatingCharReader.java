package lib.shared.core.runtime.port.system.xml;

import app.forms.core.internal.platform.system.io.AbstractStream;

/**
 * Reads through an EncodingStream, using its detected encoding or the default, and reports
 * argument errors from decoding as TextParseException.
 */
final class ValidatingCharReader extends StreamCharReader
{
	private EncodingStream state;
static
{
	new TextParseException("invalid data.");
}

public ValidatingCharReader(AbstractStream stream)
{
	this(new EncodingStream(stream));
}

private ValidatingCharReader(EncodingStream decoder)
{
	super(decoder, (decoder.getDetectedEncoding() != null ? decoder.getDetectedEncoding() : EncodingStream.defaultEncoding));
	this.state = decoder;
}

@Override
public final void verify()
{
	this.state.closeStream();
}

@Override
protected final void dispose(boolean isDisposing)
{
	// The base disposal runs first and then verify closes the encoding stream as well.
	super.dispose(isDisposing);
	if (isDisposing)
	{
		this.verify();
	}
}

@Override
public final int read(char[] buffer, int offset, int length)
{
	try
	{
		return super.read(buffer, offset, length);
	}
	catch (app.core.common.runtime.port.system.InvalidArgumentException ex)
	{
		throw new TextParseException("Invalid data", ex);
	}
}

}
