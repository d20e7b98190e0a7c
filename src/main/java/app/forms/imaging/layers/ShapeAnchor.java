package app.forms.imaging.layers;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.core.PixelStreamWrapper;

/**
 * Base for a layer mask-like record holding a rectangle, two flag bytes, optional data, and a
 * fixed size chosen at construction.
 */
public abstract class ShapeAnchor
{
	private byte flagA;
	private byte flagB;
	private int top2;
	private int left2;
	private int bottom2;
	private int right2;
	private final int dataSize;
	private byte[] data;

	protected ShapeAnchor(int dataSize)
	{
		// Only sizes 0, 20 and 36 are accepted; any other value throws
		// ArgumentOutOfRangeException, so dataSize is always one of these three.
		switch(dataSize)
		{
			case 0:
			case 20:
			case 36:
				this.dataSize = dataSize;
				break;

			default:
				throw new ArgumentOutOfRangeException("dataSize");
		}
	}

	public final void setTop2(int top2)
	{
		this.top2 = top2;
	}

	/**
	 * Absolute value, so reversed edges still give a positive height, e.g. top 50, bottom 10 gives
	 * 40.
	 */
	public final int getHeight6()
	{
		return MathUtils.absInt(bottom2 - top2);
	}

	public final int getWidth8()
	{
		return MathUtils.absInt(right2 - left2);
	}

	/**
	 * Width and height here are signed, unlike getHeight6 and getWidth8, so reversed edges yield
	 * negative sizes.
	 */
	public final Rect2 getBounds()
	{
		return new Rect2(left2, top2, right2 - left2, bottom2 - top2);
	}

	public abstract void write(PixelStreamWrapper stream);

	public final void setFlagA(byte flagA)
	{
		this.flagA = flagA;
	}

	public final int getDataSize()
	{
		return dataSize;
	}

	public final int getBottom2()
	{
		return bottom2;
	}

	public final int getTop()
	{
		return top2;
	}

	public final void setFlagB(byte flagB)
	{
		this.flagB = flagB;
	}

	/**
	 * Order is fixed: size, top, left, bottom, right as ints, then flagB before flagA; changing it
	 * changes the written layout.
	 */
	final void writeHeader(PixelStreamWrapper stream)
	{
		stream.writeBytes(ByteUtils.intToBytes(dataSize));
		stream.writeBytes(ByteUtils.intToBytes(top2));
		stream.writeBytes(ByteUtils.intToBytes(left2));
		stream.writeBytes(ByteUtils.intToBytes(bottom2));
		stream.writeBytes(ByteUtils.intToBytes(right2));
		stream.writeByte(flagB);
		stream.writeByte(flagA);
	}

	public final byte[] getData()
	{
		return data;
	}

	public final byte getFlagA()
	{
		return flagA;
	}

	public final void setLeft2(int left2)
	{
		this.left2 = left2;
	}

	public final void setRight2(int right2)
	{
		this.right2 = right2;
	}

	public final int getRight2()
	{
		return right2;
	}

	public final void setBounds(Rect2 rect)
	{
		this.left2 = rect.getX();
		this.top2 = rect.getTop();
		this.right2 = rect.getRight();
		this.bottom2 = rect.getBottom();
	}

	public final void setBottom2(int bottom2)
	{
		this.bottom2 = bottom2;
	}

	public final void setData(byte[] data)
	{
		this.data = data;
	}

	public final int getLeft2()
	{
		return left2;
	}

	public final byte getFlagB()
	{
		return flagB;
	}
}
