/*
 * Decodes an object from a binary stream by handing stream events to a callback, with the reader's
 * precision type choosing the layout. decode creates the object by reflection and passes it to
 * decodeWithCallback. In mode 2 that method walks chunks made of a one-byte tag and a 16-bit
 * length that includes the 3-byte header, seeking past each chunk however much the callback read.
 * readEntries, selectAndClamp and decodeScaled all go through clampCount, which caps a count read
 * from the stream at what the remaining bytes can hold. skipPadding and hasPosition are small
 * stream checks.
 */
package app.forms.imaging.formats.cmx.decoding;

import app.forms.port.system.core.io.BinaryReader;
import app.library.core.engine.components.impl.types.TypeContext;
import app.forms.core.internal.common.helpers.BufferUtil;
import app.forms.common.runtime.interop.system.core.ReflectionInvoker;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.media.model.DctTransform;

public abstract class FrameDecoder
{
	/**
	 * Builds a new cmxType instance from its type info, decodes into it and returns it.
	 */
	public final <TCmxObject> TCmxObject decode(Class cmxType, TypeContext typeContext,
			DecodeCallback<TCmxObject> callback, int options)
	{
		return decodeWithCallback(typeContext,
				(TCmxObject) ReflectionInvoker.invoke(Conversions.getTypeInfo(cmxType)), callback, options);
	}

	protected final <TCmxObject> TCmxObject decodeWithCallback(
			TypeContext typeContext,	TCmxObject typeEntry,
			DecodeCallback<TCmxObject> callback, int options)
	{
		// Mode 1 reads the object at once, mode 2 as a run of tagged chunks; any other mode leaves it as it is.
		switch (typeContext.getFactory().getPrecisionType())
		{
			case 1:
				callback.onBegin(typeContext, typeEntry);
				break;
			case 2:
			{
				while (true)
				{
					// The start offset lets the seek below skip exactly one chunk, whatever the
					// callback consumed.
					long startOffset = typeContext.getHandle().getPosition();
					byte entryType = typeContext.getFactory().readRawByte();
					// A tag of -1 (0xFF) ends the chunk run without reading a length.
					if (entryType != -1)
					{
						int entryLength = typeContext.getFactory().readUInt16();

						// Lengths below 3 are raised to the header size so the seek always
						// advances; length 0 becomes 3, giving a payload of 0.
						if ((entryLength & 65535) < 3)
							entryLength = (int) (short) 3;

						long endOffset = typeContext.getHandle().getLength();
						// A chunk is handled only if it ends strictly before the stream length;
						// start 10, length 8 and stream length 18 give 18 > 18, false, so the loop
						// stops without onRepeat.
						if (endOffset > startOffset + (long) (int) (char) entryLength)
						{
							// The payload length excludes the 3-byte header: length 8 passes 5.
							callback.onRepeat(typeContext, typeEntry, entryType, (int) (char) entryLength - 3);
							typeContext.getHandle().seek(startOffset + (long) (int) (char) entryLength, 0);

							if (entryType != -1)
							{
								continue;
							}
							else
							{
								break;
							}
						}
					}
					break;
				}
				break;
			}
			default:
				return typeEntry;
		}

		// Reached after mode 1 and mode 2 only; other modes return earlier without completion.
		callback.onComplete(typeContext, typeEntry, options);
		return typeEntry;
	}

	/**
	 * scaleMultiplier is the mode-1 entry size and scaleShift + 3 * scaleBase + 1 the mode-2 size;
	 * shift 2 and base 4 give 15 bytes. interpolationFactors[0] is capped in place.
	 */
	public final void decodeScaled(TypeContext typeContext, int[] interpolationFactors, int scaleMultiplier, int scaleShift, int scaleBase)
	{
		selectAndClamp(typeContext, interpolationFactors, scaleMultiplier,
					scaleShift + 3 * scaleBase + 1);
	}

	protected final DctTransform[] readEntries(TypeContext typeContext, int bytesPerEntry)
	{
		// A one-element array lets clampCount lower the count in place.
		int[] dataSize = new int[] {
				typeContext.getFactory().readUInt16()};
		clampCount(typeContext, dataSize, bytesPerEntry);
		DctTransform[] entries = new DctTransform[dataSize[0] & 65535];

		int ll;
		for (ll = 0; (ll & 65535) < entries.length; ++ll)
		{
			// All weight and angle float pairs come first, followed by a separate block of one
			// flag byte per entry.
			entries[ll] = new DctTransform();
			entries[ll].setWeight(typeContext.getFactory().readFloat());
			entries[ll].setAngle(typeContext.getFactory().readFloat());
		}

		// Each flag byte holds the enabled bit (0x08), the level (bits 4-5) and the count (bits 6-7).
		for (ll = 0; (ll & 65535) < entries.length; ++ll)
		{
			long xx = (typeContext.getFactory().readRawByte() & 255);
			// For example 0xD8 gives enabled true, count 3 (bits 6-7 = 11) and level 1 (bits 4-5 =
			// 01).
			entries[ll].setEnabled((xx & 8) > 0);
			entries[ll].setCount((int) ((xx & 192) >> 6));
			entries[ll].setLevel((int) ((xx & 48) >> 4));
		}

		return entries;
	}

	/**
	 * The per-item size is valueMultiplier in mode 1, valueOffset in mode 2 and 1 otherwise.
	 */
	public final void selectAndClamp(TypeContext typeContext, int[] unstartedCount, int valueMultiplier, int valueOffset)
	{
		int val;

		if (typeContext.getFactory().getPrecisionType() != 1)
		{
			if (typeContext.getFactory().getPrecisionType() == 2)
				val = valueOffset;
			else
				val = 1;
		}
		else
		{
			val = valueMultiplier;
		}

		clampCount(typeContext, unstartedCount, val);
	}

	public static void clampCount(TypeContext typeContext, int[] parameterCount, int parameterSize)
	{
		// Integer division rounds down: 10 remaining bytes at size 4 allow 2 items. parameterSize
		// must be non-zero.
		long parametersPerBlock = BufferUtil.remaining(typeContext.getHandle()) / parameterSize;
		// The count is read as unsigned 16 bits and is only ever lowered, never raised.
		if ((parameterCount[0] & 65535) > parametersPerBlock)
		{
			parameterCount[0] = (int) parametersPerBlock;
		}
	}

	public static boolean hasPosition(TypeContext typeContext, long expectedOffset)
	{
		// Consumes four bytes whether or not they match.
		return (typeContext.getFactory().readUInt32()) == expectedOffset;
	}

	// Skips zero bytes and steps back onto the first non-zero one.
	public static boolean skipPadding(TypeContext typeContext)
	{
		AbstractStream streamContext = typeContext.getHandle();
		BinaryReader factory = typeContext.getFactory();

		// Each test consumes one byte, so the loop body is empty.
		while (!BufferUtil.isExhausted(streamContext) && factory.readRawByte() == 0)
		{
		}

		// A non-zero final byte also leaves the stream exhausted, so the method returns false
		// without stepping back onto it.
		if (!BufferUtil.isExhausted(streamContext))
		{
			factory.getBaseStream().seek(-1L, 1);
			return true;
		}
		else
		{
			return false;
		}
	}
}
