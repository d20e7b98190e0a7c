/*
 * Holds a shape's rectangle as four separate edges, two flag bytes, an optional byte array and a
 * data size fixed at construction. Subclasses implement write and can call writeHeader to emit the
 * shared fields first. The edges can be set one at a time or all together through setBounds. Sizes
 * are reported two ways: getWidth and getHeight are always non-negative, while getBounds keeps the
 * sign.
 */
package app.forms.imaging.layers;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.core.PixelStreamWrapper;

public abstract class ShapeAnchor
{
	private byte flagA;
	private byte flagB;
	private int top;
	private int left;
	private int bottom;
	private int right;
	private final int dataSize;
	private byte[] data;

	protected ShapeAnchor(int dataSize)
	{
		// Only 0, 20 and 36 are accepted; any other value throws, so dataSize is always one of
		// these three for the object's life.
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

	public final void setTop(int top)
	{
		this.top = top;
	}

	public final int getHeight()
	{
		// Absolute difference, so swapped edges still give a positive size: top 10, bottom 4 gives
		// 6.
		return MathUtils.absInt(bottom - top);
	}

	public final int getWidth()
	{
		return MathUtils.absInt(right - left);
	}

	/**
	 * Width and height here are signed, unlike getHeight and getWidth, so reversed edges yield
	 * negative sizes.
	 */
	public final Rect2 getBounds()
	{
		return new Rect2(left, top, right - left, bottom - top);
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

	public final int getBottom()
	{
		return bottom;
	}

	public final int getTop()
	{
		return top;
	}

	public final void setFlagB(byte flagB)
	{
		this.flagB = flagB;
	}

	/**
	 * Field order is size, then top, left, bottom, right, then flagB before flagA, and any reader
	 * must expect the same order. The data array is not written here, and package-private access
	 * limits callers to this package.
	 */
	final void writeHeader(PixelStreamWrapper stream)
	{
		stream.writeBytes(ByteUtils.intToBytes(dataSize));
		stream.writeBytes(ByteUtils.intToBytes(top));
		stream.writeBytes(ByteUtils.intToBytes(left));
		stream.writeBytes(ByteUtils.intToBytes(bottom));
		stream.writeBytes(ByteUtils.intToBytes(right));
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

	public final void setLeft(int left)
	{
		this.left = left;
	}

	public final void setRight(int right)
	{
		this.right = right;
	}

	public final int getRight()
	{
		return right;
	}

	/**
	 * The rectangle's X, top, right and bottom are copied straight into the edges, so no width or
	 * height arithmetic happens here.
	 */
	public final void setBounds(Rect2 rect)
	{
		this.left = rect.getX();
		this.top = rect.getTop();
		this.right = rect.getRight();
		this.bottom = rect.getBottom();
	}

	public final void setBottom(int bottom)
	{
		this.bottom = bottom;
	}

	public final void setData(byte[] data)
	{
		// The array reference is kept as given, so later changes to the caller's array show
		// through getData.
		this.data = data;
	}

	public final int getLeft()
	{
		return left;
	}

	public final byte getFlagB()
	{
		return flagB;
	}
}
