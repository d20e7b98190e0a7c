/*
 * Holds the fields of a BMP bitmap info header and moves them to and from binary streams. read
 * fills the fields from a reader, and write emits them in the 40-byte layout. A 12-byte header is
 * widened to 40 on read, so a header that was read can always be written back in full.
 * getColorTableSize uses the bit count, compression and colorsUsed to find how many bytes of
 * palette follow the header.
 */
package app.forms.engine.runtime.internal.common.imaging;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;

final class BmpInfoHeader
{
	private int headerSize=40;
	int width;
	int height;
	int planes;
	int bitCount;
	private long compression;
	private long imageSize;
	int xPixelsPerMeter;
	int yPixelsPerMeter;
	private long colorsUsed;
	private long colorsImportant;


	final void write(BinaryWriter output)
	{
		output.writeInt32(headerSize);
		output.writeInt32(width);
		output.writeInt32(height);

		// Planes and bit count take 16 bits each in the layout, so 4+4+4+2+2 plus six 4-byte
		// fields totals 40.
		output.writeInt16Raw( (short) planes);
		output.writeInt16Raw( (short) bitCount);

		// Unsigned values read as long are narrowed back to int, which keeps their low 32 bits.
		output.writeInt32((int) compression);
		output. writeInt32((int) imageSize);
		output.writeInt32( xPixelsPerMeter);
		output.writeInt32(yPixelsPerMeter);
		output.writeInt32((int) colorsUsed);
		output.writeInt32((int) colorsImportant);
	}

	final int getColorTableSize( )
	{
		// Compression 3 means three 4-byte channel masks follow, giving 12 bytes.
		if( bitCount == 32 || bitCount == 16 )
			return compression == 3 ? 12 : 0;

		if( bitCount == 24 )
			return 0;

		int nColorTableEntries;

		// Without colorsUsed, the full palette is assumed. For example, 8 bits gives 256 entries,
		// and at 4 bytes each (the shift by 2) that is 1024 bytes.
		if( colorsUsed != 0 )
			nColorTableEntries = (int) colorsUsed;
		else
			nColorTableEntries = 1 << bitCount;

		return nColorTableEntries << 2;
	}

	final void read(BinaryReader input)
	{


		 headerSize = input.readInt32();
		 // a 12-byte header holds only 16-bit dimensions, planes and bit count
		 if( headerSize == 12 )
		 {
			 // The other fields are left as they were, so the 40-byte write afterwards carries
			 // whatever compression and sizes the object already held.
			 headerSize = 40;
			 width=input.readUInt16();
			 height= input.readUInt16();
			 planes= input.readUInt16();
			 bitCount = input.readUInt16();
			 return;
		 }
		 width = input.readInt32();
		 height= input.readInt32();
		 planes = input.readUInt16();
		 bitCount= input.readUInt16();
		 compression = input.readUInt32();
		 imageSize = input.readUInt32();
		 xPixelsPerMeter = input.readInt32();
		yPixelsPerMeter = input.readInt32();
		colorsUsed = input.readUInt32();
		colorsImportant = input.readUInt32();
	}
}
