/*
 * Stores a one-bit-per-pixel image as rows of packed bytes, most significant bit first, with each
 * row padded to a whole byte. Pixels are read singly through bounds-checked getPixel, or in
 * sequence through a Cursor2 that cursorAt positions and nextPixel advances. Writes go through
 * setPixel, which does no bounds check, and combine and subBitmap are built from these two calls.
 */
package app.app.app.imaging.bilevel;

import app.forms.common.runtime.interop.system.core.StringUtils2;
final class Bitmap2
{
	/**
	 * Row-major packed bits plus one trailing byte that is set to 0 and that fillBytes leaves
	 * untouched.
	 */
	private byte[] pixels;	
	private int stride;
	private int width;
	private int height;

	Bitmap2(int w, int h)
	{
		this.width = w;
		this.height = h;
		// Bytes per row, rounded up: width 10 gives (10+7)>>3 = 2, which leaves 6 padding bits per
		// row.
		this.stride = (w + 7) >> 3;
		
		pixels = new byte[this.height * this.stride + 1];
		
		pixels[this.height * this.stride] = 0;
	}
	
	final int getPixel(int x, int y)
	{
        if ((x < 0) || (y < 0) || (x >= this.width) || (y >= this.height))
            return 0;
        
        // For x = 10 this reads byte 1 of the row and shifts right by 7-2 = 5, so within a byte
        // pixels run from the high bit to the low bit.
        return ((pixels[y * this.stride + (x >> 3)] & 0xFF) >> (7 - (x % 8))) & 1;

	}
	
	final void clear()
	{
		this.fillBytes((byte)0);
	}

	 final void clearPixel(int x, int y)
     {
         this.setPixel(x, y, false);
     }
	 
	 final int getHeight()
	 {
		return this.height;
	 }
	 
	 final void fill()
	 {
	    this.fillBytes((byte)0xFF);
	 }

	 /**
	  * Returns the bit under the cursor and steps right, moving to the next byte after bit 0. A
	  * cursor left of the image returns 0 and only counts x up, since byteIndex and bitShift
	  * already point at the row's first bit for when x reaches 0. Once x reaches the width, every
	  * later call returns 0.
	  */
	 final int nextPixel(
		 app.app.app.imaging.bilevel.Bitmap2.Cursor2 cursor)
	 {
		int result = 0;
		if (cursor.inBounds)
		{
			if (cursor.x < 0)
			{
				cursor.x++;
			}
			else
			{
				result = (pixels[cursor.byteIndex] & 0xFF) >> cursor.bitShift & 1;

				if (cursor.bitShift == 0)
				{
					cursor.bitShift = 7;
					cursor.byteIndex++;
				}
				else
				{
					cursor.bitShift--;
				}

				cursor.x++;
				if (cursor.x == this.width)
					cursor.inBounds = false;
			}
		}

		return result;
	}
	
	final int getWidth()
	{
		return this.width;
	}
	
	/**
	 * Copies whole bytes, so a row's padding bits are copied as well.
	 */
	final void copyRow(int sourceRow, int destRow)
    {
        app.forms.runtime.core.system.ArrayUtils.copyArray(
				pixels, destRow * this.stride, pixels, sourceRow * this.stride, this.stride);
    }

	final byte[] getData()
	{
		return this.pixels;
	}
	
	/**
	 * xMax and yMax become the width and height of the result, not end coordinates; source pixels
	 * outside this bitmap read as 0.
	 */
	final app.app.app.imaging.bilevel.Bitmap2 subBitmap(int xMin, int yMin, 
			int xMax, int yMax)
	{
		final app.app.app.imaging.bilevel.Bitmap2 result = 
				new app.app.app.imaging.bilevel.Bitmap2(xMax, yMax);
		result.fillBytes((byte)0);

		for (int y = 0; y < yMax; y++)
			for (int x = 0; x < xMax; x++)
				if (this.getPixel(xMin + x, yMin + y) != 0)
					result.setPixel(x, y, true);
		
		return result;
	}
	
	final app.app.app.imaging.bilevel.Bitmap2.Cursor2 cursorAt(int x, int y)
	{
		app.app.app.imaging.bilevel.Bitmap2.Cursor2 result =
                new app.app.app.imaging.bilevel.Bitmap2.Cursor2();

		// Only x past the right edge is rejected; a negative x is kept so that nextPixel supplies
		// leading zeros.
		if ((y >= this.height) || (y < 0) || (x >= this.width))
        {
            result.inBounds = false;
        }
        else
        {
            int lineOffset = y * this.stride;
            if (x < 0)
            {
                result.byteIndex = lineOffset;
                result.bitShift = 7;
                result.x = x;
                result.inBounds = true;
            }
            else
            {
                result.byteIndex = lineOffset + (x >> 3);
                result.inBounds = true;
                result.bitShift = 7 - (x % 8);
                result.x = x;
            }
        }

		return result;
	}
	
	final void fillBytes(byte value)
	{
		for (int i = 0; i < this.pixels.length - 1; i++)
			this.pixels[i] = value;
	}
	
	/**
	 * No bounds check, so callers must pass coordinates inside the image; an x beyond the width
	 * but within the stride changes padding bits.
	 */
	final void setPixel(int x, int y, boolean color)
	{
		int index = y * this.stride + (x >> 3);
		byte bitValue = (byte)(1 << (7 - (x % 8)));
		if (color)
			this.pixels[index] = (byte)(pixels[index] | bitValue);
		else
			this.pixels[index] = (byte)(pixels[index] & (byte)~(bitValue & 0xFF));
	}
	
	final void combine(app.app.app.imaging.bilevel.Bitmap2 source, 
			int x, int y, int combinationOperator)
	{
		// Target pixels outside this bitmap are skipped, so the source may overlap any edge.
		for (int sy = 0; sy < source.height; ++sy)
		{
			if (((y + sy) < 0) || ((y + sy) >= this.height))
				continue;

			for (int sx = 0; sx < source.width; ++sx)
			{
				if (((x + sx) < 0) || ((x + sx) >= this.width))
					continue;

				int v = getPixel(x + sx, y + sy);

				int operator = source.getPixel(sx, sy);

				// Operator 0 ORs, 1 ANDs, 2 XORs and 4 copies the source bit over the target; any
				// other value throws.
				switch (combinationOperator)
				{
					case 0:
						operator |= v;
						break;
					case 1:
						operator &= v;
						break;
					case 2:
						operator ^= v;
						break;
					case 3:
						// Only the low bit survives the & 1 below, so the pixel is set exactly
						// when the source and target bits match.
						operator = ~(v ^ operator);
						break;
					case 4:
						break;
					default:
						throw new app.forms.runtime.core.system.BaseException(
								app.forms.common.runtime.interop.system.core.StringUtils2.format(
								"Unknown combine operation ({0})", combinationOperator));
				}

				this.setPixel(x + sx, y + sy, (operator & 1) != 0);
			}
		}
	}
	
	final void setPixelOn(int x, int y)
	{
		this.setPixel(x, y, true);
	}
	
	/**
	 * x is the column, and byteIndex with bitShift locate its bit; inBounds false makes nextPixel
	 * return 0.
	 */
	final static class Cursor2
	{
		public int bitShift;
		public int byteIndex;
		public int x;
		public boolean inBounds = false;
	}
}
