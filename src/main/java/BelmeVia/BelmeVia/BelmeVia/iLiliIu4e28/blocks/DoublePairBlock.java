/*
 * Stores a horizontal and a vertical double and serializes them as a fixed 16-byte payload after
 * the common resource header.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.forms.core.exceptions.LoadException;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.layers.PsdResource;

public class DoublePairBlock extends PsdResource
{
	private double horizontal, vertical;

	public DoublePairBlock()
	{
		this(0, 0);
	}

	public DoublePairBlock(double horizontal, double vertical)
	{
		this.horizontal = horizontal;
		this.vertical = vertical;
	}

	/**
	 * Rejects any input that is not exactly 16 bytes long, then reads the horizontal value from
	 * offset 0 and the vertical value from offset 8.
	 */
	public DoublePairBlock(byte[] rawData)
	{
		if (rawData.length != 16)
			throw new LoadException("Invalid Fxrp Resource value");
		horizontal = ByteUtils.readDouble(rawData, 0);
		vertical = ByteUtils.readDouble(rawData, 8);
	}

	@Override
	public final void write(PixelStreamWrapper stream, int writeMode)
	{
		writeHeader(stream);
		// Horizontal is written first, matching the offsets the byte constructor reads.
		byte[] h = ByteUtils.doubleToBytes(horizontal);
		byte[] v = ByteUtils.doubleToBytes(vertical);
		stream.writeBytes(h);
		stream.writeBytes(v);
	}

	@Override
	public final int getSignature()
	{
		return 0x3842494D;
	}

	public final void setHorizontal(double horizontal)
	{
		this.horizontal = horizontal;
	}

	@Override
	public final int getDataLength()
	{
		return 16;
	}

	public final void setVertical(double vertical)
	{
		this.vertical = vertical;
	}

	@Override
	public final int getId()
	{
		return 0x66787270;
	}
}
