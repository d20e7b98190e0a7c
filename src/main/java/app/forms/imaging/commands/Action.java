package app.forms.imaging.commands;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.imaging.core.internal.tiff.TiffDirectoryWriter;
import app.forms.tiff.values.UByteArrayValue;
import app.forms.tiff.values.UShortArrayValue;
import app.forms.tiff.values.UnsignedIntArrayValue;
import app.forms.tiff.values.RationalArrayValue2;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.imaging.tiff.LongFraction;
import app.forms.imaging.tiff.TiffField;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.collections.ResizableList;
import app.forms.core.binary.DataWriter;

/** 
 Represents the collective TIFF metadata and font file attributes required to render font resources.
*/
public final class Action extends CommandSet
{
	private RasterImage font;

	/** 
	 Sets the raster image to store. The previous image is disposed if it is disposable.
	 
	 @param value The raster image representing a font.
	*/
	public final void setFont(RasterImage value)
	{
		if (font == value)
		{
			return;
		}

		Disposable2 disposable = Conversions.castNullable(font, Disposable2.class);

		if (disposable != null)
		{
			disposable.dispose();
		}

		font = value;
	}

	/** 
	 Retrieves the raster image associated with the command set.
	 
	 @return The raster image representing a font.
	*/
	public final RasterImage getFont()
	{
		return font;
	}

	/** 
	 Adds a string command under tag 306.
	 
	 @param value The string value.
	*/
	public final void addName(String value)
	{
		addStringCommand(306, value, -1);
	}

	/** 
	 Specifies the resolution along the x-axis (tag 282).
	 
	 @param value A resolution value.
	*/
	public final void addLength(LongFraction value)
	{
		addObjectCommand(282, value, -1);
	}

	/** 
	 Specifies the resolution along the y-axis (tag 283).
	 
	 @param value A resolution value.
	*/
	public final void addOffset(LongFraction value)
	{
		addObjectCommand(283, value, -1);
	}

	/** 
	 Specifies the unit of measurement for x and y resolution values.
	 
	 @param value Ignored; the unit is always set to 2.
	*/
	public final void addFlag(int value)
	{
		addIntCommand(296, 2, -1);
	}

	/** 
	 Converts the structure to an array of bytes.
	 
	 @return The array of bytes from the structure.
	*/
	public final byte[] toBytes()
	{
		PixelStreamWrapper output = new PixelStreamWrapper(new ByteArraySource(), true);
		try
		{
			DataWriter writer = new DataWriter(output);
			ResizableList<TiffField> primary = new ResizableList<TiffField>(ArrayBase.asList(getPrimary()));
			ResizableList<TiffField> secondary = new ResizableList<TiffField>(ArrayBase.asList(getSecondary()));
			TiffField[] defaults = getDefault();

			// Append default values if not already present.
			if (!contains(282))
			{
				RationalArrayValue2 i = new RationalArrayValue2(282);
				i.setValues(new LongFraction[] { new LongFraction(96L) });
				primary.add(i);
			}

			if (!contains(283))
			{
				RationalArrayValue2 i = new RationalArrayValue2(283);
				i.setValues(new LongFraction[] { new LongFraction(96L) });
				primary.add(i);
			}

			if (!contains(296))
			{
				UShortArrayValue i = new UShortArrayValue(296);
				i.setShorts(new int[] { 2 });
				primary.add(i);
			}

			if (!contains(531))
			{
				UShortArrayValue i = new UShortArrayValue(531);
				i.setShorts(new int[] { 1 });
				primary.add(i);
			}

			if (!contains(36864))
			{
				UByteArrayValue i = new UByteArrayValue(36864);
				i.setBytes(new byte[] {});
				secondary.add(i);
			}

			if (!contains(37121))
			{
				UByteArrayValue i = new UByteArrayValue(37121);
				i.setBytes(new byte[] {});
				secondary.add(i);
			}

			if (!contains(40961))
			{
				UShortArrayValue i = new UShortArrayValue(40961);
				i.setShorts(new int[] { 1 });
				secondary.add(i);
			}

			TiffDirectoryWriter tiffWriter = new TiffDirectoryWriter(primary.toArray(new TiffField[0]), secondary.toArray(new TiffField[0]), defaults, null);

			// Write header.
			TiffDirectoryWriter.writeHeader(writer);

			// Write directory.
			long ifdLen = tiffWriter.getIfdLength();

			// The flag marks whether no further directory follows.
			tiffWriter.writeIfd(writer, writer.getPosition() + ifdLen, font == null);

			// If present, write JPEG image thumbnail
			if (font != null)
			{
				// Write JPEG thumbnail directory.
				TiffField[] thumbnails = new TiffField[6];
				UShortArrayValue i = new UShortArrayValue(259);
				i.setShorts(new int[] { 6 });
				thumbnails[0] = i;
				RationalArrayValue2 i1 = new RationalArrayValue2(282);
				i1.setValues(new LongFraction[] { new LongFraction(72L, 1L) });
				thumbnails[1] = i1;
				RationalArrayValue2 i2 = new RationalArrayValue2(283);
				i2.setValues(new LongFraction[] { new LongFraction(72L, 1L) });
				thumbnails[2] = i2;
				UShortArrayValue i3 = new UShortArrayValue(296);
				i3.setShorts(new int[] { 2 });
				thumbnails[3] = i3;
				UnsignedIntArrayValue i4 = new UnsignedIntArrayValue(513);
				i4.setValues(new long[] { 0 });
				thumbnails[4] = i4;
				UnsignedIntArrayValue i5 = new UnsignedIntArrayValue(514);
				thumbnails[5] = i5;
				i5.setValues(new long[] { 0 });
				TiffDirectoryWriter thumbWriter = new TiffDirectoryWriter(thumbnails, null, null, null);

				ifdLen = thumbWriter.getIfdLength();

				// Determine offset relative to beginning of stream.
				long start = writer.getPosition();
				long p = ifdLen + start;
				long qq = p % 4;
				long q = (4 - qq);
				qq = p + (q != 4 ? q : 0);

				// Seek to the alignment.
				output.seekToOffset(qq);

				// Write the image.
				font.process(output.getWrappedStream());
				q = (output.getPosition() - qq);

				i4.setValues(new long[] { Conversions.toUnsignedLong(qq, 11) });
				i5.setValues(new long[] { Conversions.toUnsignedLong(q, 11) });

				// Return to the IFD start relative to the stream to write the values.
				writer.seek(start);

				// Write the complete JPEG thumbnail directory.
				thumbWriter.writeIfd(writer, qq + q, true);
			}

			// Write the output stream to array.
			return output.toByteArray();
		}
		finally
		{
			output.dispose();
		}
	}

	/** 
	 Creates a new instance of Action.
	*/
	public Action()
	{
	}
}
