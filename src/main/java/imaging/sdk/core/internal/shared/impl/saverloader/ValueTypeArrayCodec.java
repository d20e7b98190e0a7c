/*
 * Hands each element to the DctTransform copier: write saves elements in order, and read loads
 * buffer data into the objects already in the destination array.
 */
package imaging.sdk.core.internal.shared.impl.saverloader;

import app.forms.core.engine.runtime.base.serial.DctTransform;
import java.nio.ByteBuffer;
import java.util.Objects;

final class ValueTypeArrayCodec<T> extends ArrayCodec
{
	private final DctTransform copier;

	ValueTypeArrayCodec(DctTransform vtc)
	{
		Objects.requireNonNull(vtc, "ValueTypeCopier must not be null!");
		copier = vtc;
	}

	@Override
	public final void write(Object src, ByteBuffer dst)
	{
		Object[] srcArray = (Object[])src;
		for (Object e : srcArray) copier.save(e, dst);
	}

	@Override
	public final void read(Object dst, ByteBuffer src)
	{
		Object[] dstArray = (Object[])dst;
		// Nothing is assigned back into the array, so every slot must already hold an object for
		// load to fill.
		for (Object obj : dstArray)
		{
			copier.load(obj, src);
		}
	}
}
