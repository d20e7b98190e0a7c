/*
 * Chooses, once in the constructor, the ArrayCodec for an array component type, which getCodec
 * then returns. Primitives map to fixed-width codecs, ValueHolder types and
 * BinarySerializable-annotated types to the copier-based codec, Annotation2-annotated types to the
 * formatter codec, and Boolean and Character to boxed codecs. Number subclasses are rejected, and
 * every other type falls back to Java serialization. Checks run in this order, so a type matching
 * several rules gets the first.
 */
package imaging.sdk.core.internal.shared.impl.saverloader;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.core.engine.runtime.base.serial.BinarySerializable;
import app.forms.core.engine.runtime.base.serial.DctTransform;
import app.forms.common.runtime.interop.system.core.ValueHolder;
import app.forms.imaging.core.Annotation2;

public class CodecFactory
{
	@SuppressWarnings("unchecked")
	public CodecFactory(Class componentType, DctTransform copier)
	{
		// A null type fails here before any lookup.
		if (componentType == null) throw new ArgumentNullException("SaverLoaderFactory: type == null");
		ArrayCodec result = null;
		saverBlock:
		{
			// Handle the primitive types.
			if (componentType.isPrimitive())
			{
				if (componentType == Byte.TYPE) 
				{
					result = new ByteArrayCodec();
				}
				else
				{
					if (componentType == Short.TYPE) 
					{
						result = new ShortArrayCodec();
					}
					else
					{
						if (componentType == Integer.TYPE) 
						{
							result = new IntArrayCodec();
						}
						else
						{
							if (componentType == Long.TYPE) 
							{
								result = new LongArrayCodec();
							}
							else
							{
								if (componentType == Float.TYPE) 
								{
									result = new FloatArrayCodec();
								}
								else
								{
									if (componentType == Double.TYPE) 
									{
										result = new DoubleArrayCodec();
									}
									else
									{
										// The only primitive left is void, which leaves result
										// null and so receives the serialized codec.
										if (componentType == Boolean.TYPE)
											result = new BooleanArrayCodec();
										else if (componentType == Character.TYPE)
											result = new CharArrayCodec();
										else
											break saverBlock;
									}
								}
							}
						}
					}
				}
				break saverBlock;
			}
			else if (ValueHolder.class.isAssignableFrom(componentType) ||
					componentType.getAnnotation(BinarySerializable.class) != null)
			{
				// Only this path uses the copier; a null copier makes the codec constructor throw
				// NullPointerException.
				result = new ValueTypeArrayCodec<Object>(copier);
				break saverBlock;
			}
			else if (componentType.getAnnotation(Annotation2.class) != null)
			{
				result = new ObjectArrayCodec<>();
				break saverBlock;
			}
			else if (Number.class.isAssignableFrom(componentType))
			{
				// Boxed numbers such as Integer or Double fail here, while Boolean and Character
				// are handled just below.
				throw new InvalidStateException("Invalid storage class: " + componentType.getName());
			}
			else if (componentType == Boolean.class)
			{
				result = new BoxedBooleanArrayCodec();
				break saverBlock;
			}
			else if (componentType == Character.class)
			{
				result = new BoxedCharacterArrayCodec();
				break saverBlock;
			}
		}
		// All others use the serialized variant.
		if (result == null) result = new SerializedArrayCodec<>();
		codec = result;
	}
	
	public ArrayCodec getCodec()
	{
		return codec;
	}

	private ArrayCodec codec;
}
