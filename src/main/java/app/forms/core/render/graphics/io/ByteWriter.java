/*
 * Encodes ints and shorts with a ByteConverter into one reused scratch buffer, then writes only
 * the encoded 4 or 2 bytes to the stream. The one-argument constructor takes
 * ByteConverters.getCurrent().
 */
package app.forms.core.render.graphics.io;

import app.forms.media.image.codec.bytes.ByteConverters;
import app.forms.runtime.platform.io.AbstractStream;

public class ByteWriter
{
	/**
	 * Every write encodes at offset 0 into this buffer, so each call overwrites the previous
	 * bytes.
	 */
	private byte[] buffer = new byte[8];
	private AbstractStream output;
	private ByteConverters.ByteConverter encoder;

	public ByteWriter(AbstractStream output)
	{
		this.output = output;
		encoder = ByteConverters.getCurrent();
	}

	public ByteWriter(AbstractStream output, ByteConverters.ByteConverter encoder)
	{
		this.output = output;
		this.encoder = encoder;
	}

	public void writeInt(int value)
	{
		encoder.putInt(value, buffer, 0);
		output.write(buffer, 0, 4);
	}

	public void writeUnsignedShort(int value)
	{
		encoder.putUnsignedShort(value, buffer, 0);
		output.write(buffer, 0, 2);
	}

	public void writeShort(short value)
	{
		encoder.putShort(value, buffer, 0);
		output.write(buffer, 0, 2);
	}
}
