/*
 * Serializes an Android bitmap as an uncompressed 32-bit BMP: a 14-byte file header, a 40-byte
 * info header, then the pixel rows. writeTo computes the sizes, fills the two header holders and
 * sends every field through BlockCopier, which writes them little-endian. FileHeader supplies the
 * byte swap used for both the header ints and the pixels.
 */
package app.forms.core.runtime.platform.system.drawing;

import android.graphics.Bitmap;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public class BmpWriter
{
	//~ Instance fields --------------------------------------------------------------------------------------------------------------------

	private Bitmap bitmap;

	/**
	 * Horizontal and vertical resolution written into the info header.
	 */
	private static final int[] PIXELS_PER_METER = { 2835, 2835 };
	//~ Constructors -----------------------------------------------------------------------------------------------------------------------

	public BmpWriter(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	//~ Methods ----------------------------------------------------------------------------------------------------------------------------

	public void writeTo(OutputStream stream) throws IOException
	{
		int fileHeaderSize = 2 + 2 * 4 + 2 * 2; // signature, 2 ints, 2 shorts
		int bitmapInfoHeaderSize = 9 * 4 + 2 * 2; // 9 ints, 2 shorts
		// 14 + 40 = 54, the offset where pixel data starts. At 4 bytes per pixel a row never needs
		// padding to a multiple of four, so a 3×2 bitmap has 24 data bytes and a file size of 78.
		int dataOffset = fileHeaderSize + bitmapInfoHeaderSize;
		int dataSize = (bitmap.getWidth()*4) * bitmap.getHeight();
		int fileSize = dataOffset + dataSize;
		FileHeader header = new FileHeader("BM", fileSize, (short) 0, (short) 0, dataOffset);
		DataOutputStream out = new DataOutputStream(stream);
		BlockCopier blockCopier = new BlockCopier(out);
		blockCopier.writeAscii(header.signature);
		blockCopier.writeBigEndianInt(header.fileSize);
		blockCopier.writeBigEndianShort(header.reserved1);
		blockCopier.writeBigEndianShort(header.reserved2);
		blockCopier.writeBigEndianInt(header.dataOffset);
		BitmapInfoHeader bitmapInfoHeader = new BitmapInfoHeader(
			bitmapInfoHeaderSize, new int[] {
				bitmap.getWidth(), bitmap.getHeight()
			}, (short) 1, (short) 32, 0, bitmap.getWidth()*bitmap.getHeight(), PIXELS_PER_METER, 0, 0
		);
		// An exception while writing the info header is only printed, and the pixel rows are still
		// written after it.
		try
		{
			blockCopier.writeBigEndianInt(bitmapInfoHeader.headerSize);
			blockCopier.writeBigEndianInt(bitmapInfoHeader.dimensions[0]);
			blockCopier.writeBigEndianInt(bitmapInfoHeader.dimensions[1]);
			blockCopier.writeBigEndianShort(bitmapInfoHeader.planes);
			blockCopier.writeBigEndianShort(bitmapInfoHeader.bitsPerPixel);
			blockCopier.writeBigEndianInt(bitmapInfoHeader.compression);
			blockCopier.writeBigEndianInt(bitmapInfoHeader.imageSize);
			blockCopier.writeBigEndianInt(bitmapInfoHeader.pixelsPerMeter[0]);
			blockCopier.writeBigEndianInt(bitmapInfoHeader.pixelsPerMeter[1]);
			blockCopier.writeBigEndianInt(bitmapInfoHeader.colorsUsed);
			blockCopier.writeBigEndianInt(bitmapInfoHeader.colorsImportant);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		int[] row = new int[bitmap.getWidth()];
		// Rows are written bottom-up, each pixel with its bytes reversed.
		for (int y = bitmap.getHeight() - 1; y >= 0; y--)
		{
			bitmap.getPixels(row, 0, bitmap.getWidth(), 0, y, bitmap.getWidth(), 1);

			for (int i = 0; i < row.length; i++)
			{
				// Reversing turns 0xAARRGGBB into 0xBBGGRRAA, and the big-endian ByteBuffer then
				// lays out the bytes B, G, R, A, the order 32-bit BMP pixels use.
				row[i] = FileHeader.reverseBytes(row[i]);
			}

			ByteBuffer buffer = ByteBuffer.allocate(row.length * 4);
			IntBuffer ixb = buffer.asIntBuffer();
			ixb.put(row);

			blockCopier.writeRaw(buffer.array());
		}
	}

	class FileHeader
	{
		//~ Instance fields ----------------------------------------------------------------------------------------------------------------

		public int fileSize;
		public short reserved1;
		public short reserved2;
		public int dataOffset;
		public String signature;

		//~ Constructors -------------------------------------------------------------------------------------------------------------------

		public FileHeader(
			String signature, int fileSize, short reserved1, short reserved2,
			int dataOffset
		    )
		{
			// Only signature and fileSize come from the arguments; both reserved fields are fixed
			// at 0 and dataOffset at 54, which matches the offset writeTo computes.
			this.signature = signature;
			this.fileSize = fileSize;
			this.reserved1 = 0;
			this.reserved2 = 0;
			this.dataOffset = 54;
		}

		//~ Methods ------------------------------------------------------------------------------------------------------------------------

		static public int reverseBytes(int i)
		{
			// Reverses the byte order end to end, so 0x11223344 becomes 0x44332211.
			byte byte0 = (byte) i;
			i >>= 8;
			byte byte1 = (byte) i;
			i >>= 8;
			byte byte2 = (byte) i;
			i >>= 8;
			byte byte3 = (byte) i;

			return ((byte3 & 0xFF) << 0) + ((byte2 & 0xFF) << 8) +
			((byte1 & 0xFF) << 16) + ((byte0 & 0xFF) << 24);
		}
	}

	static final class BitmapInfoHeader
	{
		//~ Instance fields ----------------------------------------------------------------------------------------------------------------

		public int[] dimensions;
		public short planes;
		public short bitsPerPixel;
		public int compression;
		public int imageSize;
		public int[] pixelsPerMeter;
		public int colorsUsed;
		public int colorsImportant;
		public int headerSize = 40;

		//~ Constructors -------------------------------------------------------------------------------------------------------------------

		public BitmapInfoHeader(
			int headerSize, int[] dimensions, short planes,
			short bitsPerPixel, int compression, int imageSize,
			int[] pixelsPerMeter, int colorsUsed, int importantColors
		    )
		{
			// planes, bitsPerPixel, compression and both color counts are fixed at 1, 32, 0, 0 and
			// 0 whatever is passed, and headerSize keeps its initial 40.
			this.dimensions = dimensions;
			this.planes = 1;
			this.bitsPerPixel = 32;
			this.compression = 0;
			this.imageSize = imageSize;
			this.pixelsPerMeter = pixelsPerMeter;
			this.colorsUsed = 0;
			this.colorsImportant = 0;

			// An imageSize of zero, as from a zero-width or zero-height bitmap, makes the
			// constructor throw NullPointerException.
			if (imageSize == 0)
			{
				throw null;
			}
		}
	}
}
