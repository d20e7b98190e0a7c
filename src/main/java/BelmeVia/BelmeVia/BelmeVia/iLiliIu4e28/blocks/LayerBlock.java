/*
 * Holds a layer's settings, set through individual setters, and writes them as one fixed-order
 * record after the resource header. Both ClassId blocks are written unconditionally, so they must
 * be non-null by the time write runs; their setters reject null, but the constructor does not
 * check. getDataLength adds the variable parts to a fixed byte count and aligns the sum, while
 * write pads from the position after the header.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.internal.runtime.helpers.Alignment;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.layers.PsdResource;

public class LayerBlock extends PsdResource
{
	private double[] bounds;
	private int flags, depth, layerId, mask, reserved, extraFlags;
	private KeyedEntry[] children, effects;
	private String label, name;
	private ClassId infoBlock, extraBlock;
	private short fillOpacity, opacity, channelCount;

	public LayerBlock(ClassId infoBlock, ClassId extraBlock)
	{
		this.infoBlock = infoBlock;
		this.extraBlock = extraBlock;
	}

	public final void setFlags(int flags)
	{
		this.flags = flags;
	}

	public final void setChannelCount(short channelCount)
	{
		this.channelCount = channelCount;
	}

	@Override
	public final void write(PixelStreamWrapper stream, int writeMode)
	{
		writeHeader(stream);
		// Recorded after the header so that the final padding counts only this record's bytes.
		long startPos = stream.getPosition();

		stream.writeBytes(ByteUtils.shortToBytes(fillOpacity));

		// Bounds are written only as exactly six doubles; a null array or any other length becomes
		// 48 zero bytes, the same size as six 8-byte values.
		if (bounds == null || bounds.length != 6)
			stream.writeBytes(new byte[48]);
		else
		{
			for (double d : bounds)
				stream.writeBytes(ByteUtils.doubleToBytes(d));
		}

		stream.writeBytes(ByteUtils.shortToBytes(opacity));
		stream.writeBytes(ByteUtils.intToBytes(mask));
		PsdIo.writeUnicodeWithLength(stream, name);
		infoBlock.writeTo(stream);

		// A null list still writes a 4-byte zero count, which keeps the later fields at fixed
		// offsets.
		if (children != null)
		{
			stream.writeBytes(ByteUtils.intToBytes(children.length));
			for (KeyedEntry child : children)
				child.write(stream);
		}
		else
			stream.writeBytes(new byte[4]);

		stream.writeBytes(ByteUtils.shortToBytes(channelCount));
		stream.writeBytes(ByteUtils.intToBytes(flags));

		// write label
		PsdIo.writeUnicodeWithLength(stream, label);
		extraBlock.writeTo(stream);

		if (effects != null)
		{
			stream.writeBytes(ByteUtils.intToBytes(effects.length));
			for (KeyedEntry effect : effects)
				effect.write(stream);
		}
		else
			stream.writeBytes(new byte[4]);

		stream.writeBytes(ByteUtils.intToBytes(layerId));
		stream.writeBytes(ByteUtils.intToBytes(depth));
		stream.writeBytes(ByteUtils.intToBytes(reserved));
		stream.writeBytes(ByteUtils.intToBytes(extraFlags));

		Alignment.padTo(stream, startPos);
	}

	public final void setBounds(double[] bounds)
	{
		this.bounds = bounds;
	}

	@Override
	public final int getSignature()
	{
		return 0x3842494D;
	}

	public final void setDepth(int depth)
	{
		this.depth = depth;
	}

	public final void setInfoBlock(ClassId infoBlock)
	{
		if (infoBlock == null) {
			throw new ArgumentNullException("value");
		}
		this.infoBlock = infoBlock;
	}

	public final void setChildren(KeyedEntry[] children)
	{
		this.children = children;
	}

	public final void setExtraBlock(ClassId extraBlock)
	{
		if (extraBlock == null) {
			throw new ArgumentNullException("value");
		}
		this.extraBlock = extraBlock;
	}

	public final void setLayerId(int layerId)
	{
		this.layerId = layerId;
	}

	public final void setFillOpacity(short fillOpacity)
	{
		this.fillOpacity = fillOpacity;
	}

	public final void setLabel(String label)
	{
		this.label = label;
	}

	@Override
	public final int getDataLength()
	{
		// The 78 covers the fixed fields that write emits: 2 + 48 + 2 + 4 for fill opacity,
		// bounds, opacity and mask, 2 + 4 for channel count and flags, and 16 for the four
		// trailing ints; each added 4 is one list count.
		int len = PsdIo.unicodeLength(name) + 78 + 4
				+ infoBlock.length()
				+ PsdIo.unicodeLength(label) + 4
				+ extraBlock.length();

		// Null entries are skipped here, so they add nothing to the length.
		if (children != null) {
			for (KeyedEntry child : children) {
				if (child != null)
					len += child.payloadSize();
			}
		}
		if (effects != null) {
			for (KeyedEntry effect : effects) {
				if (effect != null)
					len += effect.payloadSize();
			}
		}
		return Alignment.align(len);
	}

	public final void setEffects(KeyedEntry[] effects)
	{
		this.effects = effects;
	}

	public final void setReserved(int reserved)
	{
		this.reserved = reserved;
	}

	public final KeyedEntry[] getChildren()
	{
		return children;
	}

	public final void setMask(int mask)
	{
		this.mask = mask;
	}

	/**
	 * Returns the stored array itself, so changes made through it affect what write emits.
	 */
	public final double[] getBounds()
	{
		return bounds;
	}

	@Override
	public final int getId()
	{
		return 0x54795368;
	}

	public final void setOpacity(short opacity)
	{
		this.opacity = opacity;
	}

	public final void setExtraFlags(int extraFlags)
	{
		this.extraFlags = extraFlags;
	}

	public final void setName(String name)
	{
		this.name = name;
	}
}
