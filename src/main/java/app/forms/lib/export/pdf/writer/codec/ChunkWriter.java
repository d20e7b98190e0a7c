package app.forms.lib.export.pdf.writer.codec;

import app.forms.core.image.codec.tiff.fax.HuffmanTables;
import app.forms.runtime.platform.io.AbstractStream;
import app.imaging.core.codecs.formats.raster.fax.ContextTable;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

/**
 * CCITT fax encoder for bilevel images, as PDF's CCITTFaxDecode filter reads them: compression 3
 * gives T.4 one-dimensional coding (K 0), compression 4 T.6 two-dimensional coding (K -1). The
 * image is rows of packed pixels, the first pixel of a row in the high bit of its first byte.
 */
public final class ChunkWriter
{
	// the end-of-line code, 000000000001
	private static final int EOL_BITS = 12;
	private static final int EOL_CODE = 1;

	private int level;
	private boolean flushEnabled;
	private boolean padding;

	/** The bit value of white pixels: 1 when set bits are white, as in a DeviceGray image. */
	public void setLevel(int value)
	{
		this.level = value;
	}

	/**
	 * Whether the code carries end-of-line codes: one before each row in T.4 coding, the
	 * end-of-block pair after the image in T.6 coding.
	 */
	public void setFlushEnabled(boolean value)
	{
		this.flushEnabled = value;
	}

	/** Whether each coded row starts on a byte boundary (/EncodedByteAlign). */
	public void setPadding(boolean value)
	{
		this.padding = value;
	}

	/**
	 * Encodes the rows of data, (width + 7) / 8 bytes each, and writes the code to output. The
	 * vertical resolution only sets how often two-dimensional T.4 coding repeats a
	 * one-dimensional row; this encoder writes T.4 one-dimensionally, so it does not change the
	 * code.
	 */
	public void write(byte[] data, int compression, float resolution, int width, final AbstractStream output)
	{
		if (compression != 3 && compression != 4)
		{
			throw new ArgumentOutOfRangeException("compression");
		}
		int stride = (width + 7) / 8;
		// Bytes after the last whole row are not encoded. A width of 0 gives no rows at all.
		int rows = stride == 0 ? 0 : data.length / stride;
		BitOutputStream bits = new BitOutputStream(output);

		// the changing elements of the row above, all white before the first row
		int[] reference = new int[] { width, width };
		for (int row = 0; row < rows; row++)
		{
			int[] coding = changes(data, row * stride, width);
			if (this.padding)
			{
				// Alignment comes before the end-of-line code, so with both set each row's EOL
				// starts on a byte boundary.
				bits.alignToByte();
			}
			if (compression == 3)
			{
				if (this.flushEnabled)
				{
					writeCode(bits, EOL_BITS, EOL_CODE);
				}
				encodeRow(bits, coding);
			}
			else
			{
				encodeRow2D(bits, coding, reference, width);
				// The coded row is the reference for the next row.
				reference = coding;
			}
		}
		if (compression == 4 && this.flushEnabled)
		{
			// Two EOL codes in a row form the end-of-block pair.
			writeCode(bits, EOL_BITS, EOL_CODE);
			writeCode(bits, EOL_BITS, EOL_CODE);
		}
		// The last partial byte is filled with zero bits before the single write.
		bits.alignToByte();
		bits.finish();
	}

	// The positions where the colour changes, white before the first pixel, then width twice.
	// Even entries start black runs, odd entries white ones.
	private int[] changes(byte[] data, int offset, int width)
	{
		// A row has at most width changes plus the two width entries.
		int[] found = new int[width + 2];
		int count = 0;
		boolean black = false;
		for (int x = 0; x < width; x++)
		{
			int bit = (data[offset + (x >> 3)] >> (7 - (x & 7))) & 1;
			// With level 1 a set bit is white and a clear bit black.
			boolean pixelBlack = bit != this.level;
			if (pixelBlack != black)
			{
				found[count++] = x;
				black = pixelBlack;
			}
		}
		found[count++] = width;
		found[count++] = width;
		int[] result = new int[count];
		System.arraycopy(found, 0, result, 0, count);
		return result;
	}

	// Modified Huffman: the runs alternate from white, a row starting black has a white run of 0.
	private static void encodeRow(BitOutputStream bits, int[] coding)
	{
		int start = 0;
		boolean black = false;
		for (int i = 0; i < coding.length - 1; i++)
		{
			int end = coding[i];
			writeRun(bits, black, end - start);
			start = end;
			black = !black;
			// Stops at the first width entry, so the repeated one yields no run. Example: width 8,
			// pixels WWBBBWWW give changes {2, 5, 8, 8} and runs white 2, black 3, white 3.
			if (end == coding[coding.length - 1])
			{
				break;
			}
		}
	}

	// T.6: pass, vertical and horizontal modes against the changing elements of the row above.
	private static void encodeRow2D(BitOutputStream bits, int[] coding, int[] reference, int width)
	{
		// a0 starts at the imaginary white pixel before the row; horizontal mode counts its first
		// run from 0.
		int a0 = -1;
		boolean black = false;
		while (a0 < width)
		{
			int a1 = next(coding, a0, -1);
			// b1: the first change above, right of a0, to the colour opposite a0's
			int b1 = next(reference, a0, black ? 1 : 0);
			int b2 = next(reference, b1, -1);
			if (b2 < a1)
			{
				bits.writeBits(ContextTable.createAlt());
				a0 = b2;
			}
			else if (Math.abs(a1 - b1) <= 3)
			{
				bits.writeBits(ContextTable.fromIndex(b1 - a1));
				a0 = a1;
				black = !black;
			}
			else
			{
				int a2 = next(coding, a1, -1);
				bits.writeBits(ContextTable.createDefault());
				writeRun(bits, black, a1 - Math.max(a0, 0));
				writeRun(bits, !black, a2 - a1);
				a0 = a2;
			}
		}
	}

	// The first change right of position (width when there is none); parity 0 takes only changes
	// to black, 1 only changes to white, -1 any.
	private static int next(int[] changes, int position, int parity)
	{
		for (int i = 0; i < changes.length; i++)
		{
			// The two final width entries match any parity, so a search from inside the row always
			// ends at width.
			if (changes[i] > position && (parity < 0 || (i & 1) == parity || i >= changes.length - 2))
			{
				return changes[i];
			}
		}
		return changes[changes.length - 1];
	}

	// A run as makeup codes (2560 as often as needed, then one more) and a terminating code.
	private static void writeRun(BitOutputStream bits, boolean black, int run)
	{
		int[] table = black ? HuffmanTables.blackRuns() : HuffmanTables.whiteRuns();
		int[] extended = HuffmanTables.extendedRuns();
		// Runs of 2624 or more take 2560 makeup codes. Example: 3000 becomes makeup 2560, then
		// makeup 384 and terminating 56.
		while (run >= 2560 + 64)
		{
			bits.writeBits(ContextTable.fromArray(extended, 12));
			run -= 2560;
		}
		if (run >= 1792)
		{
			// The extended makeup codes are shared by both colours and run from 1792 in steps of
			// 64; index 12 is 2560.
			int k = (run - 1792) / 64;
			bits.writeBits(ContextTable.fromArray(extended, k));
			run -= 1792 + 64 * k;
		}
		else if (run >= 64)
		{
			int k = run / 64;
			// The table holds terminating codes 0 to 63, then the makeup code for 64 * k at 63 +
			// k.
			bits.writeBits(ContextTable.fromArray(table, 63 + k));
			run -= 64 * k;
		}
		bits.writeBits(ContextTable.fromArray(table, run));
	}

	private static void writeCode(BitOutputStream bits, int count, int code)
	{
		ContextTable table = new ContextTable();
		table.setCount(count);
		table.setScale(code);
		bits.writeBits(table);
	}

	/**
	 * Packs codes high bit first into bytes, handed to the output in one write at the end, as
	 * filter streams take only whole writes. (The fax codec's bit stream allocates its buffer
	 * through the imaging memory allocators, which this writer does not use.)
	 */
	private static final class BitOutputStream
	{
		private final AbstractStream output;
		private final java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		private int current;
		private int used;

		BitOutputStream(AbstractStream output)
		{
			this.output = output;
		}

		void writeBits(ContextTable code)
		{
			for (int bit = code.getCount() - 1; bit >= 0; bit--)
			{
				// Bits go in highest first.
				this.current = (this.current << 1) | ((code.getScale() >> bit) & 1);
				if (++this.used == 8)
				{
					this.bytes.write(this.current);
					this.current = 0;
					this.used = 0;
				}
			}
		}

		// The unused low bits of a partly filled byte stay zero.
		void alignToByte()
		{
			if (this.used > 0)
			{
				// Shifts the used bits to the top of the byte.
				this.bytes.write(this.current << (8 - this.used));
				this.current = 0;
				this.used = 0;
			}
		}

		void finish()
		{
			byte[] code = this.bytes.toByteArray();
			this.output.write(code, 0, code.length);
		}
	}
}
