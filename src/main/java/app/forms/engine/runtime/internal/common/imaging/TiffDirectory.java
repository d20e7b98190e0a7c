/*
 * Reads a TIFF header and the directory it points to from a DataReader at construction. It records
 * image size, resolution and several colour and layout tags, and keeps the field defaults for any
 * tag it does not find. The first value read picks the byte order, and readOrderedInt and
 * readOrderedLong reverse bytes for the other order. Every offset taken from the data is added to
 * baseOffset. isTiff separately checks only the leading marker of a byte array.
 */
package app.forms.engine.runtime.internal.common.imaging;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.core.internal.base.fonts.ByteSwap;
import app.forms.engine.drawing.impl.util.DataReader;
import app.forms.port.system.core.io.BinaryReader;

import java.util.ArrayList;
import java.util.List;

public class TiffDirectory
{
	private long height;
	private long width;
	private double yResolution;
	private double xResolution;
	private  int photometric=32767;
	private int resolutionUnit=2;
	private int compression=1;

	private int planarConfiguration=1;
    private int inkSet=1;
    private int samplesPerPixel=1;
    private int tag334=4;
    private int[] bitsPerSample={0};


	/**
	 * Stream position when construction began. Directory and value offsets are relative to it, so
	 * the header need not sit at the start of the stream.
	 */
	private final long baseOffset;

	public TiffDirectory(DataReader reader)
	{
		baseOffset =reader. getSource().getPosition();
		readDirectory(reader);
	}

	public TiffDirectory(byte[] buffer)
	{
		this(new DataReader(new ByteArraySource(buffer)));
	}

	private void readDirectory(DataReader reader)
	{
	

		// Only the marker 19789 selects reading values as stored. Any other marker, including one
		// that is not TIFF at all, selects byte reversal.
		int magic = reader.readShort();
		boolean order;
		if( magic ==19789)
			order = true;
		else
			order =false;
		int version = readOrderedInt( reader, order );
		// On any other version the method returns early and leaves every field at its default, so
		// getWidth and getHeight then report 100.
		if( version != 42 )
			return;

		long directoryOffset = readOrderedLong( reader, order );
		reader.getSource().setPosition( baseOffset + directoryOffset );

		int DirectoryEntryCount =readOrderedInt( reader, order);
		// Offset holds where the next 12-byte entry starts. The position is reset to it on each
		// pass because reading a value, or seeking to one, moves the stream elsewhere.
		long Offset = reader.getSource().getPosition();

		for( int entry = 0; entry < DirectoryEntryCount; entry++ )
		{
				reader.getSource().setPosition( Offset );
			Offset += 12;
			int tag = readOrderedInt( reader, order );
			int type = readOrderedInt( reader, order );
			long count = readOrderedLong( reader, order );

			// values that do not fit into the entry are stored at an offset
			if( ( type == 1 || type == 2 ) && count > 4L || type == 3 && count > 2L || type == 4 && count > 1L || type == 5 )
			{
				// && binds before ||, so each type pairs with its own limit. For example, type 3
				// with count 3 seeks here while count 2 is read in place, and type 5 always seeks.
				long valueOffset = readOrderedLong( reader, order );
				reader.getSource().setPosition( baseOffset + valueOffset );
			}

			// Unknown tags are skipped. Each known tag overwrites its field, so a repeated tag
			// keeps its last value.
			switch( tag )
			{
				case 262:
					photometric=readOrderedInt( reader, order);
					break;

				case 256:
					// A type 3 value is masked with 0xFFFFFFFFL so it is treated as unsigned;
					// other types are read with readOrderedLong.
					width = type == 3 ? readOrderedInt( reader, order ) & 0xFFFFFFFFL : readOrderedLong( reader, order );
					break;

				case 257:
					height = type == 3 ? readOrderedInt( reader, order ) & 0xFFFFFFFFL : readOrderedLong( reader, order );
					break;

				case 282:
					xResolution=readRational( reader, order );
					break;

				case 283:
					yResolution=readRational( reader, order );
					break;

				case 284:
				planarConfiguration=readOrderedInt( reader, order);
					break;

				case 259:
					compression=readOrderedInt( reader, order);
					break;

				case 258:
				{
					// Reads count values in a row; a count of 0 leaves an empty array in
					// bitsPerSample.
					List<Integer> values = new ArrayList<Integer>();

					for( long s = 0; s < count; s++ )
						values.add( readOrderedInt( reader, order ) );

					int[] bps = new int[ values.size() ];

					for( int s = 0; s < bps.length; s++ )
						bps[ s ] = values.get( s );

					bitsPerSample= bps;

					break;
				}
				case 277:
					samplesPerPixel=readOrderedInt( reader, order);
					break;

				case 296:
					resolutionUnit =readOrderedInt( reader, order);
					break;

				case 332:
					inkSet=readOrderedInt( reader, order);
					break;

				case 334:
				   tag334 =readOrderedInt( reader, order);
					break;
			}
		}
	}


	/**
	 * When invert is true the value is returned as read; when false its bytes are reversed,
	 * matching the order flag set in readDirectory.
	 */
	private static int readOrderedInt(DataReader reader, boolean invert)
	{
		int v = reader.readInt();
		return invert ? v: ByteSwap.reverseInt( v );
	}

	/**
	 * Reads the first 16-bit value and accepts either of two marker values. The stream is disposed
	 * in finally even if the read throws.
	 */
	public static boolean isTiff( byte[]b)
	{
		AbstractStream stream = new ByteArraySource( b);

		try
		{
			BinaryReader reader = new BinaryReader( stream );
			short id = reader.readInt16();

			return id ==  18761 || id ==19789;
		}
		finally
		{
			stream.dispose();
		}
	}

	/**
	 * Returns 0 rather than dividing when the denominator is 0, e.g. 300/0 yields 0 while 300/1
	 * yields 300.0.
	 */
	private static double readRational(DataReader reader, boolean invert )
	{
		long numerator = readOrderedLong( reader, invert );
		long denominator = readOrderedLong( reader, invert );

		return denominator != 0 ? (double) numerator / denominator : 0;
	}

	private static long readOrderedLong(DataReader reader, boolean invert)
	{
		long v = reader.readLong();
		return invert ? v : ByteSwap.reverseLong( v );
	}

	/**
	 * A width of 0 means the tag was absent, was not parsed, or held 0, and in that case 100 is
	 * returned. The cast to int truncates widths beyond int range.
	 */
	public int getWidth( )
	{
		return width != 0 ? (int) width : 100;
	}

	public int getHeight( )
	{
		return height != 0 ? (int) height :100;
	}

	public double getYResolution( )
	{
		return yResolution;
	}

	public double getXResolution( )
	{
		return xResolution;
	}
}
