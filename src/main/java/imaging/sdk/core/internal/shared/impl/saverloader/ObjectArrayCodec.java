/*
 * Serializes each element with one BinaryFormatter onto a stream wrapping the ByteBuffer, and
 * reads back one object per destination slot in the same order. The wrapping stream is disposed in
 * a finally block on both paths, even when the formatter throws.
 */
package imaging.sdk.core.internal.shared.impl.saverloader;

import app.lib.core.media.color.icc.io.ByteBufferStream;
import lib.internal.core.platform.system.runtime.formatter.BinaryFormatter;
import app.forms.runtime.platform.io.AbstractStream;
import java.nio.ByteBuffer;

public class ObjectArrayCodec<T> extends ArrayCodec
{

	@Override
	public void write(Object src, ByteBuffer dst)
	{
		Object[] array = (Object[])src;
		AbstractStream stream = new ByteBufferStream(dst);
		try
		{	
			BinaryFormatter formatter = new BinaryFormatter();
			for (Object obj : array)
			{
				formatter.serialize(stream, obj);
			}
		}
		finally
		{
			stream.dispose();
		}
	}

	@Override
	public void read(Object dst, ByteBuffer src)
	{
		Object[] array = (Object[])dst;
		BinaryFormatter formatter = new BinaryFormatter();
		AbstractStream stream = new ByteBufferStream(src);
		try
		{	
			for (int i = 0; i < array.length; i++)
			{
				array[i] = formatter.deserialize(stream);
			}
		}
		finally
		{
			stream.dispose();
		}

	}
}
