/*
 * Uses standard Java serialization: write runs every element through an ObjectOutputStream over a
 * stream wrapping the ByteBuffer, and read fills each destination slot from an ObjectInputStream.
 * IOException becomes IOException2 and ClassNotFoundException becomes SerializationException,
 * neither declared by the method signatures.
 */
package imaging.sdk.core.internal.shared.impl.saverloader;

import app.forms.runtime.platform.io.AbstractStream;
import vendor.shared.bundle.core.compat.dotnet.system.io.IOException2;
import vendor.shared.bundle.core.compat.dotnet.system.runtime.serialization.SerializationException;
import app.lib.core.media.color.icc.io.ByteBufferStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;

final class SerializedArrayCodec<T> extends ArrayCodec
{
	SerializedArrayCodec() {}

	@Override
	public final void write(Object src, ByteBuffer dst)
	{
		Object[] array = (Object[])src;
		AbstractStream stream = new ByteBufferStream(dst);
		try
		{
			ObjectOutputStream dos = new ObjectOutputStream(stream.asOutputStream());
			try
			{
				for (Object obj : array) dos.writeObject(obj);
			}
			finally
			{
				// Closing flushes the object stream's buffered output, so the last bytes reach the
				// buffer before the wrapper is disposed.
				dos.close();
			}
		}
		catch (IOException e1)
		{
			throw new IOException2(e1.getMessage(), e1);
		}
		finally
		{
			stream.dispose();
		}
	}

	@Override
	public final void read(Object dst, ByteBuffer src)
	{
		Object[] array = (Object[])dst;
		AbstractStream stream = new ByteBufferStream(src);
		try
		{
			// The constructor reads the stream header that ObjectOutputStream wrote, so reading
			// must start at the position where writing began.
			ObjectInputStream dis = new ObjectInputStream(stream.asInputStream());
			try
			{
				for (int i = 0; i < array.length; i++)
				{
					array[i] = dis.readObject();
				}
			}
			catch (ClassNotFoundException e1)
			{
				throw new SerializationException(e1.getMessage());
			}
			finally
			{
				dis.close();
			}
		}
		catch (IOException e1)
		{
			throw new IOException2(e1.getMessage(), e1);
		}
		finally
		{
			stream.dispose();
		}
	}
}
