/*
 * Applies PNG row filtering to raw image samples, following the PNG filter types. encode reads
 * rowLength bytes at a time, filters each byte with predict against its left neighbour in the
 * current row and the previous row, then writes a filter-type byte followed by the filtered row.
 * Predictors 10 to 14 select None, Sub, Up, Average and Paeth, written as prefixes 0 to 4, and 15
 * chooses one per row. currentRow, previousRow and bytesPerPixel are set up by encode and shared
 * with predict, so predict only works once encode has started.
 */
package app.forms.engine.pdf.core.writer;

import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.common.runtime.interop.system.core.MathUtils;

final class PngPredictor
{
	private byte[] currentRow;

	private int rowLength;

	private int bytesPerPixel;

	private byte[] previousRow;

	private int chosenPredictor;

	private int colors;

	private int columns;

	private int bitsPerComponent;

	private int predictor;

	public PngPredictor(int predictor, int colorCount, int columns, int bitsPerComponent)
	{
		// Only 1 to 4 colour components and bit depths 1, 2, 4 and 8 are accepted; columns is not
		// checked.
		if (colorCount > 4 || colorCount <= 0)
		{
			throw new ArgumentException("Invalid color.");
		}
		if (bitsPerComponent != 1 && bitsPerComponent != 2 && bitsPerComponent != 4 && bitsPerComponent != 8)
		{
			throw new ArgumentException("Invalid bpp.");
		}
		colors = colorCount;
		this.columns = columns;
		this.bitsPerComponent = bitsPerComponent;
		this.predictor = predictor;
	}

	private byte averagePredict(int input, int location)
	{
		int left = (location - bytesPerPixel >= 0 ? currentRow[location - bytesPerPixel] & 0xff
				: 0);
		int upper = previousRow[location] & 0xff;
		// The halved sum is an integer division: left 7 and above 4 predict 5, so input 9 encodes
		// as 4.
		return Conversions.doubleToByte(MathUtils.floor(input - (left + upper) / 2) % 256.0);
	}

	private byte predict(int predictType, int input, int location)
	{
		switch (predictType)
		{
		case 1:
			return averagePredict(input, location);
		case 10:
			return (byte) input;
		case 11:
		{
			int left = (location - bytesPerPixel >= 0 ? currentRow[location - bytesPerPixel] & 0xff
					: 0);
			// Negative differences wrap on the byte cast: input 5 with left 10 gives -5, which is
			// stored as 251.
			return (byte) ((input - left) % 256);
		}
		case 12:
		{
			int above = previousRow[location] & 0xff;
			return (byte) ((input - above) % 256);
		}
		case 13:
		{
			return averagePredict(input, location);
		}
		case 14:
		{
			int left = (location - bytesPerPixel >= 0
					? currentRow[location - bytesPerPixel] & 0xff
					: 0);
			int upperleft = (location - bytesPerPixel >= 0
					? previousRow[location - bytesPerPixel] & 0xff
					: 0);
			int above = previousRow[location] & 0xff;
			// Paeth picks whichever of left, above and upper-left is nearest to p, preferring them
			// in that order on ties: left 10, above 20 and upper-left 15 give p 15 and pick 15, so
			// input 30 encodes as 15.
			int p = left + above - upperleft;
			int pLeft = MathUtils.absInt(p - left);
			int pAbove = MathUtils.absInt(p - above);
			int pUpperLeft = MathUtils.absInt(p - upperleft);
			byte paeth = (pLeft <= pAbove && pLeft <= pUpperLeft) ? (byte) left
					: (pAbove <= pUpperLeft ? (byte) above : (byte) upperleft);
			return (byte) ((input - paeth) % 256);
		}
		}
		throw new InvalidStateException("Please report exception.");
	}

	public final ByteArraySource encode(ByteArraySource decodedStream)
	{
		// Capacity adds one prefix byte per row of colors * columns bytes: 3 colours, 100 columns
		// and 600 input bytes give 602.
		ByteArraySource encodedStream = new ByteArraySource(
				(int) decodedStream.getLength()
						+ (int) Math.ceil((double) decodedStream.getLength() / (colors * columns)));
		decodedStream.setPosition(0);
		encodedStream.setPosition(0);
		// Bit depths below 8 pack components into bytes and a pixel counts at least one byte,
		// e.g. 3 colours at 4 bits give 2 bytes per pixel.
		bytesPerPixel = Math.max(1, (colors * bitsPerComponent + 7) / 8);
		// Row bytes round up to whole bytes: 1 colour at 1 bit over 10 columns gives 2.
		rowLength = (colors * bitsPerComponent * columns + 7) / 8;
		currentRow = new byte[rowLength];
		previousRow = new byte[rowLength];
		for (int index = 0; index < bytesPerPixel; index++)
		{
			previousRow[index] = 0;
		}
		byte[] encoded = new byte[rowLength];
		while (decodedStream.getPosition() < decodedStream.getLength())
		{
			int read;
			int rowIndex = 0;
			// A short last row stops at end of input, and its remaining bytes keep the previous
			// row's values.
			while (rowIndex < rowLength)
			{
				read = decodedStream.readByte();
				if (read == -1)
				{
					break;
				}
				currentRow[rowIndex] = (byte) read;
				rowIndex += 1;
			}
			int predictType = predictor;

			// 15: pick the predictor with the lowest mean output for this row
			if (predictType == 15)
			{
				// Each predictor from 10 to 14 is tried on a copy and the lowest mean unsigned
				// output wins; because the comparison is strict, ties keep the earlier predictor.
				double minimal = Double.POSITIVE_INFINITY;
				predictType = 1;
				byte[] copy = new byte[rowLength];
				for (int p = 10; p != 15; p++)
				{
					if (rowLength >= 0)
					{
						System.arraycopy(currentRow, 0, copy, 0, rowLength);
					}
					for (read = 0; read < rowLength; read++)
					{
						// predict reads neighbours from currentRow, not from copy, so every trial
						// filters against the raw samples.
						copy[read] = predict(p, copy[read] & 0xff, read);
					}
					int sum = 0;
					for (read = 0; read < rowLength; read++)
					{
						sum += copy[read] & 0xff;
					}
					double current = (double) sum / (double) rowLength;
					if (current < minimal)
					{
						minimal = current;
						predictType = p;
					}
				}
			}
			chosenPredictor = predictType;
			for (read = 0; read < rowLength; read++)
			{
				encoded[read] = predict(chosenPredictor, currentRow[read] & 0xff, read);
			}
			if (rowLength >= 0)
			{
				// The raw row, not the encoded one, becomes the reference for Up, Average and
				// Paeth on the next row.
				System.arraycopy(currentRow, 0, previousRow, 0, rowLength);
			}
			int prefix;
			// Only 10 to 14 map to a prefix; a constructor predictor of 1 passes predict but
			// throws here.
			switch (chosenPredictor)
			{
			case 10:
				prefix = 0;
				break;
			case 11:
				prefix = 1;
				break;
			case 12:
				prefix = 2;
				break;
			case 13:
				prefix = 3;
				break;
			case 14:
				prefix = 4;
				break;
			default:
				throw new ArgumentException("Unsupported predictor type");
			}
			encodedStream.writeByte((byte) prefix);
			encodedStream.write(encoded, 0, rowLength);
		}
		return encodedStream;
	}
}
