/*
 * Reads characters through an EncodingStream wrapped around the given stream. It decodes with the
 * encoding found by that stream, or with EncodingStream.defaultEncoding when none was found.
 * Disposal runs the base cleanup first and then closes the EncodingStream. An ArgumentException
 * from a bulk read is rethrown as a PositionalException reading "Invalid data".
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.core.internal.platform.system.io.AbstractStream;

/**
 * Reads through an EncodingStream, using its detected encoding or the default, and reports
 * argument errors from decoding as PositionalException.
 */
final class ValidatingCharReader extends StreamCharReader
{
	private EncodingStream state;

public ValidatingCharReader(AbstractStream stream)
{
	this(new EncodingStream(stream));
}

private ValidatingCharReader(EncodingStream decoder)
{
	super(decoder, (decoder.getDetectedEncoding() != null ? decoder.getDetectedEncoding() : EncodingStream.defaultEncoding));
	// Kept so close can still reach the EncodingStream, because the base dispose sets its own
	// source reference to null.
	this.state = decoder;
}

@Override
public final void close()
{
	this.state.closeStream();
}

@Override
protected final void dispose(boolean isDisposing)
{
	super.dispose(isDisposing);
	if (isDisposing)
	{
		this.close();
	}
}

@Override
public final int read(char[] buffer, int offset, int length)
{
	try
	{
		return super.read(buffer, offset, length);
	}
	catch (app.forms.runtime.core.system.ArgumentException ex)
	{
		throw new PositionalException("Invalid data", ex);
	}
}

}
