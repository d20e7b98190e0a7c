/*
 * Holds a count-prefixed list of sub-resources parsed from raw bytes at construction. Any
 * RuntimeException while parsing replaces the list with one fresh MetadataBlock. Both write and
 * getDataLength use the retained input bytes when present, so the list only drives output when the
 * input was null.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.forms.core.common.lang.base.types.Conversions;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.internal.runtime.helpers.Alignment;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.layers.EffectRegistry;
import app.forms.imaging.layers.PsdResource;
import app.forms.core.collections.ResizableList;
import app.forms.core.exceptions.LoadException;

public final class BlockContainer extends PsdResource
{
	private byte[] rawData;
	private PsdResource[] blocks;

	/**
	 * A null argument makes parseBlocks throw on raw.length, so the result is one default
	 * MetadataBlock with rawData left null, which write then serializes block by block.
	 */
	public BlockContainer(byte[] rawData)
	{
		this.rawData = rawData;
		try
		{
			blocks = parseBlocks(rawData);
		}
		catch (RuntimeException e)
		{
			initDefaultBlocks();
		}

		// looks for a metadata block; the result is not used
		boolean hasMeta = false;
		for (PsdResource b : blocks)
		{
			if (Conversions.isInstanceOf(b, MetadataBlock.class)) {
				hasMeta = true; break;
			}
		}
	}

	private static PsdResource[] parseBlocks(byte[] raw)
	{
		ByteArraySource ms = new ByteArraySource();
		ms.write(raw, 0, raw.length);
		ms.setPosition(0L);
		PixelStreamWrapper br = new PixelStreamWrapper(ms, true);
		try
		{
			br.seek(0L, 0);
			ResizableList<PsdResource> lst = new ResizableList<PsdResource>();
			int count = ByteUtils.readInt(PsdIo.readBytes(br, 4L), 0);
			// The count must fit in the bytes still unread: with 100 input bytes and the position
			// at 4 after the count, any value above 96 is rejected.
			if (count < 0 || count > raw.length - br.getPosition())
				throw new LoadException("Invalid block count");
			for (int i = 0; i < count; i++)
			{
				// When the registry yields no resource, a 16-byte header is read instead: the ints
				// at offsets 0 and 4 build the chunk, and the int at 12 gives its payload length.
				PsdResource next = EffectRegistry.applyHandler(br.getWrappedStream(), 1);
				if (next == null)
				{
					byte[] hdr = PsdIo.readBytes(br, 16L);
					VersionedChunk vpb = new VersionedChunk(
							ByteUtils.readInt(hdr, 0),
							ByteUtils.readInt(hdr, 4)
					);
					int len = ByteUtils.readInt(hdr, 12);
					if (len < 0 || len > raw.length - br.getPosition())
						throw new LoadException("Invalid block length");
					VersionedChunk vpbr = Conversions.castNullable(vpb, VersionedChunk.class);
					vpbr.setData(PsdIo.readBytes(br, len));

					next = vpb;
				}
				lst.addItem(next);
			}
			return lst.toArray(new PsdResource[0]);
		}
		finally
		{
			br.close();
		}
	}

	private void initDefaultBlocks()
	{
		blocks = new PsdResource[] { new MetadataBlock() };
	}

	@Override
	public final void write(PixelStreamWrapper stream, int writeMode)
	{
		writeHeader(stream);
		if (rawData != null)
			stream.writeBytes(rawData);
		else
		{
			stream.writeBytes(ByteUtils.intToBytes(blocks.length));
			for (PsdResource e : blocks)
				e.write(stream, writeMode);
		}
	}

	@Override
	public final int getSignature()
	{
		return 0x3842494D;
	}

	@Override
	public final int getDataLength()
	{
		if (rawData != null)
			return rawData.length;
		// The total is the 4-byte count plus a 16-byte header per block, so blocks of 10 and 20
		// bytes give 66 before alignment.
		int len = 4;
		for (PsdResource e : blocks)
		{
			len += 16;
			len += e.getDataLength();
		}
		return Alignment.align(len);
	}

	@Override
	public final int getId()
	{
		return 0x73686D64;
	}
}
