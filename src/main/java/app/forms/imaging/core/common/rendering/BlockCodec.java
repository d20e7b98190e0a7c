/*
 * Draws a sized object into a pixel surface stored as packed bytes, ints or longs, using the
 * layers chosen at construction. Each render method walks the layers in order and uses the first
 * layer whose width and height both fit inside the object. That layer is either filled with a
 * fixed pattern, blended over the surface, or decoded and copied into it. If no layer fits, two
 * diagonal lines crossing the object are plotted instead. Whenever a decoder is given, it is
 * prepared with the surface before the drawing step that runs.
 */
package app.forms.imaging.core.common.rendering;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import imaging.sdk.core.framework.internal.shared.processing.IccProfile;
import imaging.sdk.core.framework.internal.shared.processing.CachedIndexReader;
import imaging.sdk.core.framework.internal.shared.processing.CallerGuard;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.PixelFormat;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.drawing.SizedSource;

/**
 * The layer array is set once in a constructor and only read afterwards, so render calls share no
 * other mutable state besides the caller's arrays.
 */
public class BlockCodec
{
	private SolidLayer solidLayer = new SolidLayer();
	private GradientLayer gradientLayer = new GradientLayer();
	private RingLayer ringLayer = new RingLayer();
	/**
	 * Order matters: render methods stop at the first entry that fits the object, so earlier
	 * entries win over later ones.
	 */
	private AbstractElement[] layers;

	public BlockCodec()
	{
		// Tried as ring, then gradient, then solid; the solid layer is reached only when the first
		// two do not fit.
		layers = new AbstractElement[3];
		layers[0] = ringLayer;
		layers[1] = gradientLayer;
		layers[2] = solidLayer;
	}

	/**
	 * With one layer, any object narrower or shorter than that layer falls through to the diagonal
	 * lines.
	 */
	public BlockCodec(AbstractElement invertLayer)
	{
		layers = new AbstractElement[1];
		layers[0] = invertLayer;
	}

	// Bresenham line whose pixels alternate between two colours in segments along its length.
	private static void plotLineBytes(int offsetX, int y0, int x1, int y1, Rect2 valueBounds, byte[] values, RenderSettings settings, Object state)
	{
		int dx = MathUtils.absInt(x1 - offsetX);
		// dy and stepY are measured from row 0 rather than from y0, so callers pass a start row of
		// 0, as the render methods do.
		int dy = MathUtils.absInt(y1);

		int stepX = offsetX < x1 ? 1 : -1;
		int stepY = y1 > 0 ? 1 : -1;

		// Kept as a long so that doubling it in e2 cannot overflow for large spans.
		long error = dx - dy;

		int x;
		int bitsPerPixel = settings.getTint().getBitsPerPixel();

		int[] paletteColors;
		byte[][] paletteBytes = null;

		// These two formats use one byte per component from a byte palette; all other formats pack
		// each pixel into bitsPerPixel bits taken from an int palette.
		if (PixelFormat.equalFormats(settings.getTint(), PixelFormat.getCmyk32()) || PixelFormat.equalFormats(settings.getTint(), PixelFormat.getCmyk5()))
		{
			paletteBytes = IndexedImageConverter.buildPaletteBytes(IccProfile.noColor(), IccProfile.alphaMask(), (byte)255, settings, state);
			paletteColors = null;
		}
		else
		{
			paletteColors = IndexedImageConverter.getPaletteColors((byte)255, settings, state);
			// move the colour bits to the top of the int
			paletteColors[0] <<= (32 - bitsPerPixel);
			paletteColors[1] <<= (32 - bitsPerPixel);
		}

		// The quality value serves as the number of bytes per surface row in the index below.
		int columnBaseIndex = settings.getQuality();

		int value = valueBounds.getTop();

		// Byte offset of the bounds' left column, subtracted so that index 0 is the first byte of
		// that column on the top row.
		int baseRandomScalar = valueBounds.getX() * bitsPerPixel / 8;

		double distMin;
		{
			int xd = MathUtils.absInt(offsetX - x1) + 1;
			int yd = MathUtils.absInt(0 - y1) + 1;
			int maxXYd = MathUtils.maxInt(xd, yd);
			// Length of one Bresenham step: for a line from (0,0) to (3,3), xd = yd = 4, so
			// distMin = sqrt(32) / 4 ≈ 1.414.
			distMin = MathUtils.squareRoot((xd * xd) + (yd * yd)) / maxXYd;
		}

		x = offsetX;
		while (true)
		{
			if (valueBounds.contains(x, y0))
			{
				int xd = x - x1;
				int yd = y0 - y1;
				double dist = MathUtils.squareRoot(xd * xd + yd * yd) / distMin;
				// Distance from the end point in whole steps picks the colour; on that 0..3
				// diagonal, (3,3) gives 0 (even), (2,2) gives 1 (odd) and (1,1) gives 2 (even), so
				// colours alternate per pixel.
				boolean isEven = (Conversions.doubleToInt(dist + 0.5) % 2) == 0;

				int rowStart = x * bitsPerPixel;
				// Row offset times the stride plus the byte holding this pixel's first bit,
				// relative to the bounds' left byte.
				int v = ((y0 - value) * columnBaseIndex) + rowStart / 8 - baseRandomScalar;

				// Bits still free in the current byte after this pixel's bit offset; a pixel
				// starting on a byte boundary sees all 8.
				int firstAndMax = 8 - rowStart % 8;
				int left = MathUtils.minInt(firstAndMax, bitsPerPixel);
				int remaining = bitsPerPixel;

				if (paletteColors != null)
				{
					int tempColor = paletteColors[isEven ? 0 : 1];

					// write the colour bits into the packed bytes, keeping the neighbouring bits
					while (left > 0)
					{
						// Mask of the bits this pass writes; with 4 bits per pixel, x = 2 gives
						// 0xF0 (high nibble) and x = 3 gives 0x0F, so pixels fill each byte from
						// its most significant bit down.
						int tempMask = (1 << firstAndMax) - 1;
						tempMask &= ~((1 << (firstAndMax - left)) - 1);

						// The colour's highest unwritten bits are moved to line up with the mask;
						// the & 0xFF drops the sign bits an arithmetic shift may bring in.
						int tempColor2 = (tempColor >> (32 - firstAndMax)) & 0xFF;
						tempColor2 &= tempMask;
						tempColor2 &= 0xFF;

						byte tempValues = (byte)((byte)(values[v] & 0xFF) & (byte)(~tempMask));
						tempValues &= 0xFF;

						values[v] = (byte)(tempColor2 | tempValues);

						// Drops the bits just written so the next pass, in the next byte starting
						// at bit 7, takes the following ones.
						tempColor <<= left;
						remaining -= left;
						firstAndMax = 8;
						left = MathUtils.minInt(8, remaining);
						v++;
					}
				}
				else
				{
					byte[] tempColors = paletteBytes[isEven ? 0 : 1];

					// One byte per component is copied, so a four-component format writes four
					// consecutive bytes.
					int bytesPerPixel = settings.getTint().getComponentCount();

					for (int i = 0; i < bytesPerPixel; i++)
					{
						values[v] = tempColors[i];
						v++;
					}
				}
			}

			// Checked after plotting, so the end point itself is always drawn before the loop
			// stops.
			if (x == x1 && y0 == y1)
			{
				return;
			}

			// Standard Bresenham step: a doubled error above -dy moves along x, below dx moves
			// along y, and both can happen for a diagonal step.
			long e2 = error << 1;

			if (e2 > -dy)
			{
				error -= dy;
				x += stepX;
			}

			if (e2 < dx)
			{
				error += dx;
				y0 += stepY;
			}
		}
	}

	// Bresenham line whose pixels alternate between two colours in segments along its length.
	private static void plotLineInts(int offsetX, int y0, int x1, int y1, Rect2 valueBounds, Segmented segmented, int[] values)
	{
		int dx = MathUtils.absInt(x1 - offsetX);
		int dy = MathUtils.absInt(y1);

		int stepX = offsetX < x1 ? 1 : -1;
		int stepY = y1 > 0 ? 1 : -1;

		long error = dx - dy;

		int x;

		double distMin;
		{
			int xd = MathUtils.absInt(offsetX - x1) + 1;
			int yd = MathUtils.absInt(0 - y1) + 1;
			int maxXYd = MathUtils.maxInt(xd, yd);
			distMin = MathUtils.squareRoot((xd * xd) + (yd * yd)) / maxXYd;
		}

		int a, b;
		final int evenColor = IccProfile.noColor();
		final int oddColor = IccProfile.alphaMask();

		a = evenColor;
		b = oddColor;

		if (segmented != null)
		{
			// With a segmented source, both colours are passed through its getSpacing and getSize
			// before plotting.
			a = segmented.getSize(segmented.getSpacing(a));
			b = segmented.getSize(segmented.getSpacing(b));
		}

		x = offsetX;
		boolean c = true;
		while (c)
		{
			if (valueBounds.contains(x, y0))
			{
				int xd = x - x1;
				int yd = y0 - y1;
				double dist = MathUtils.squareRoot(xd * xd + yd * yd) / distMin;
				boolean isEven = (Conversions.doubleToInt(dist + 0.5) % 2) == 0;

				// Row-major index into a surface array whose rows are valueBounds' width long,
				// offset by the bounds' origin.
				values[x - valueBounds.getX() + (y0 - valueBounds.getTop()) * valueBounds.getWidth()] = (isEven ? a : b);
			}

			if (x == x1 && y0 == y1)
			{
				c = false;
			}
			else
			{
				long e2 = error << 1;

				if (e2 > -dy)
				{
					error -= dy;
					x += stepX;
				}

				if (e2 < dx)
				{
					error += dx;
					y0 += stepY;
				}
			}
		}
	}

	// Bresenham line whose pixels alternate between two colours in segments along its length.
	private static void plotLineLongs(int offsetX, int y0, int x1, int y1, Rect2 valueBounds, Segmented segmented, long[] values)
	{
		int dx = MathUtils.absInt(x1 - offsetX);
		int dy = MathUtils.absInt(y1);

		int stepX = offsetX < x1 ? 1 : -1;
		int stepY = y1 > 0 ? 1 : -1;

		long error = dx - dy;

		double distMin;
		{
			int xd = MathUtils.absInt(offsetX - x1) + 1;
			int yd = MathUtils.absInt(0 - y1) + 1;
			int maxXYd = MathUtils.maxInt(xd, yd);
			distMin = MathUtils.squareRoot((xd * xd) + (yd * yd)) / maxXYd;
		}

		int a, b;

		a = IccProfile.noColor();
		b = IccProfile.alphaMask();

		if (segmented != null)
		{
			a = segmented.getSize(segmented.getSpacing(a));
			b = segmented.getSize(segmented.getSpacing(b));
		}

		// Expanded once before the loop so each plotted pixel only picks one of two ready long
		// values.
		long c = IccProfile.expandToLong(a);
		long d = IccProfile.expandToLong(b);

		int x = offsetX;
		while (true)
		{
			if (valueBounds.contains(x, y0))
			{
				int xd = x - x1;
				int yd = y0 - y1;
				double dist = MathUtils.squareRoot(xd * xd + yd * yd) / distMin;
				boolean isEven = (Conversions.doubleToInt(dist + 0.5) % 2) == 0;

				values[x - valueBounds.getX() + (y0 - valueBounds.getTop()) * valueBounds.getWidth()] = (isEven ? c : d);
			}

			if (x == x1 && y0 == y1)
			{
				return;
			}

			long e2 = error << 1;

			if (e2 > -dy)
			{
				error -= dy;
				x += stepX;
			}

			if (e2 < dx)
			{
				error += dx;
				y0 += stepY;
			}
		}
	}

	/**
	 * Composites an element's decoded pixels over the int surface with source-over alpha, writing
	 * only where the surface and element rectangles overlap.
	 */
	private static void blendIntoPixels(Rect2 spanBounds, int[] spanPixels, Rect2 elementBounds, byte elementBitsPerPixel, byte[] elementData, Segmented segmented, BoolDecoder decoder)
	{
		Rect2 validBounds = Rect2.intersection(spanBounds, elementBounds);
		// Nothing is drawn when the overlap is empty or starts at a negative coordinate.
		if (validBounds.getLeft() < 0 || validBounds.getY() < 0 || validBounds.getWidth() <= 0 || validBounds.getHeight() <= 0)
		{
			return;
		}

		CachedIndexReader cache = null;
		int localRandomColor = 0;
		if (segmented != null && segmented.getSegmentCount() != 0)
		{
			cache = new CachedIndexReader(segmented);
			// The colour used when both alphas are zero, taken from palette entry 0. It is
			// 0 when there is no palette.
			localRandomColor = segmented.getSize(cache.getSpacing(0));
		}

		// Decoded without the segmented mapping; any mapping is applied afterwards to the blended
		// colour through the cache.
		PackedIndexedReader reader = new PackedIndexedReader(elementBitsPerPixel, elementData, elementBounds, null);

		int sourceFrameColor;
		int frameAlpha, elementAlpha;
		double sourceAlpha, spanAlpha, blendRate;
		double updatedAlpha;
		byte targetRed, targetGreen, targetBlue;
		int sourceRed, sourceGreen, sourceBlue;

		if (decoder != null)
		{
			// Called before the surface pixels are read, so blending uses what the decoder
			// prepared.
			decoder.prepareInts(spanBounds, spanPixels);
		}

		Rect2 normalized = validBounds.copy();
		normalized.translate(-spanBounds.getLeft(), -spanBounds.getY());
		// Starting index of the region inside spanPixels, using the span's width as the row
		// stride so it matches the span's row layout.
		int rowIndex = (normalized.getLeft() + (normalized.getY() * spanBounds.getWidth()));

		// Returns the overlap as a packed width-by-height buffer, so its rows are contiguous
		// unlike the span's.
		int[] decodedSurface = reader.readPixels(validBounds);

		{
			int surfaceIndex;
			int spanIndex;
			for (int y = 0; y < validBounds.getHeight(); y++)
			{
				surfaceIndex = (validBounds.getWidth() * y);
				spanIndex = rowIndex;
				for (int x = 0; x < validBounds.getWidth(); x++)
				{
					sourceFrameColor = spanPixels[spanIndex];

					// Masked after the shift so the alpha stays in 0..255.
					frameAlpha = (sourceFrameColor >> 24) & 0xFF;

					sourceRed = (sourceFrameColor >> 16) & 0xFF;
					sourceGreen = (sourceFrameColor >> 8) & 0xFF;
					sourceBlue = sourceFrameColor & 0xFF;

					// Takes the element alpha from the decoded pixel, so it varies per pixel.
					elementAlpha = (decodedSurface[surfaceIndex] >> 24) & 0xFF;

					sourceAlpha = elementAlpha / 255.0;
					spanAlpha = frameAlpha / 255.0;
					blendRate = 1.0 - sourceAlpha;
					// Source-over alpha: element alpha 128 over frame alpha 255 gives about 0.502
					// + 1.0 × 0.498 = 1.0.
					updatedAlpha = sourceAlpha + spanAlpha * blendRate;

					// Pixels where either alpha is nonzero are blended from the decoded element.
					// Pixels where both are zero take localRandomColor.
					if (elementAlpha != 0 || frameAlpha != 0)
					{
						// The guard above keeps updatedAlpha above zero for the divisions below.
						int pixColor = decodedSurface[surfaceIndex];

						// Each channel is weighted by its alpha and divided by the combined alpha;
						// element red 200 at alpha 0.502 over frame red 0 gives about 100.
						targetRed = Conversions.doubleToByte(((((pixColor >> 16) & 0xFF) * sourceAlpha) + (sourceRed * spanAlpha * blendRate)) / updatedAlpha);
						targetGreen = Conversions.doubleToByte(((((pixColor >> 8) & 0xFF) * sourceAlpha) + (sourceGreen * spanAlpha * blendRate)) / updatedAlpha);
						targetBlue = Conversions.doubleToByte((((pixColor & 0xFF) * sourceAlpha) + (sourceBlue * spanAlpha * blendRate)) / updatedAlpha);

						// Repacked as ARGB with the combined alpha scaled back to 0..255 in the
						// top byte.
						int blended = ((targetGreen & 0xFF) << 8) | (((Conversions.doubleToByte(updatedAlpha * 255.0) & 0xFF) << 24) | ((targetRed & 0xFF) << 16)) | (targetBlue & 0xFF);

						if (cache != null)
						{
							spanPixels[spanIndex] = segmented.getSize(cache.getSpacing(blended));
						}
						else
						{
							spanPixels[spanIndex] = blended;
						}
					}
					else if (cache != null)
					{
						spanPixels[spanIndex] = segmented.getSize(cache.getSpacing(localRandomColor));
					}
					else
					{
						spanPixels[spanIndex] = localRandomColor;
					}

					spanIndex++;
					surfaceIndex++;
				}
				// Advances by the span's full width, since the overlap may be narrower than the
				// span.
				rowIndex += spanBounds.getWidth();
			}
		}
	}

	/**
	 * Replaces surface pixels in the overlap with the element's decoded pixels, without looking at
	 * alpha.
	 */
	private static void copyIntoPixels(Rect2 spanBounds, int[] spanPixels, Rect2 elementBounds, byte elementBitsPerPixel, byte[] elementData, Segmented segmented, BoolDecoder decoder)
	{
		Rect2 validBounds = Rect2.intersection(spanBounds, elementBounds);
		if (validBounds.getLeft() < 0 || validBounds.getY() < 0 || validBounds.getWidth() <= 0 || validBounds.getHeight() <= 0)
		{
			return;
		}

		// The segmented source is given to the reader, so any mapping happens during decoding.
		PackedIndexedReader reader = new PackedIndexedReader(elementBitsPerPixel, elementData, elementBounds, segmented);

		int[] decodedSurface, decodedAbsSurface;

		int startAbsIndex, startIndex;
		int copyLength;

		if (decoder != null)
		{
			decoder.prepareInts(spanBounds, spanPixels);
		}

		Rect2 normalized = validBounds.copy();
		normalized.translate(-spanBounds.getLeft(), -spanBounds.getY());
		// Overlap at (3,2) inside a span 10 wide starts at index 3 + 2 × 10 = 23; the next row
		// starts at 33.
		startIndex = (normalized.getLeft() + (normalized.getY() * spanBounds.getWidth()));
		startAbsIndex = 0;
		copyLength = validBounds.getWidth();

		decodedSurface = reader.readPixels(validBounds);
		{
			decodedAbsSurface = decodedSurface;

			for (int y = 0; y < validBounds.getHeight(); y++)
			{
				// One copy per row moves validBounds' width pixels from the packed buffer into the
				// span's row.
				System.arraycopy(decodedAbsSurface, startAbsIndex, spanPixels, startIndex, copyLength);

				startIndex += spanBounds.getWidth();
				startAbsIndex += copyLength;
			}
		}
	}

	/**
	 * Byte-surface version: decodes the chosen layer through IndexedImageConverter into colors
	 * using the render settings.
	 */
	public void renderBytes(byte[] colors, RenderSettings settings, Rect2 surfaceBounds, SizedSource objectWithBounds, BoolDecoder decoder, Object state)
	{
		if (objectWithBounds == null)
		{
			throw new ArgumentNullException("objectWithBounds");
		}

		boolean drawFill = false;

		for (AbstractElement element : layers)
		{
			// A layer fits when the object is at least as wide and as tall as it.
			if (objectWithBounds.getWidth() >= element.getWidth() && objectWithBounds.getHeight() >= element.getHeight())
			{
				if (element.isFill())
				{
					// Fill layers are handled only for objects that CallerGuard reports as foreign
					// types; others end in NotImplementedException.
					if (!CallerGuard.isForeignType(objectWithBounds))
					{
						element.getBounds();
						element.getBitsPerPixel();
						element.getData();

						throw new NotImplementedException();
					}

					Color2 transparent = Color2.transparent();
					Color2 color1 = Color2.fromArgb(0x000000);
					Color2 black = Color2.fromArgbComponents(0, 0, 0, 0);
					Color2 color2 = Color2.fromPresetA();
					Color2 color3 = Color2.fromPresetC();

					// Entries are set by their index remainder against 3 from a few fixed colours,
					// not from the layer's data.
					for (int i = 0; i < colors.length; i++)
					{
						if (i % 3 == 0)
						{
							colors[i] = transparent.getAlpha();
						}
						else if ((i + 1) % 3 == 0)
						{
							colors[i] = color1.getRed();
						}
						else if ((i + 2) % 3 == 0)
						{
							colors[i] = black.getGreen();
						}
						else if (i % 4 == 0)
						{
							colors[i] = color2.getBlue();
						}
						else
						{
							colors[i] = color3.getAlpha();
						}
					}
				}
				else
				{
					Rect2 elementBounds = element.getBounds();
					byte bitsPerPixel = element.getBitsPerPixel();
					byte[] data = element.getData();

					// Only the part of the layer inside the surface is converted; an empty
					// overlap, or one starting at a negative coordinate, writes nothing.
					Rect2 validBounds = Rect2.intersection(surfaceBounds, elementBounds);
					if (validBounds.getLeft() >= 0 && validBounds.getY() >= 0 && validBounds.getWidth() > 0 && validBounds.getHeight() > 0)
					{
						IndexedImageConverter converter = new IndexedImageConverter(bitsPerPixel, data, elementBounds, settings, state);

						if (decoder != null)
						{
							drawFill = true;
							decoder.prepareBytes(colors, surfaceBounds, settings);
						}

						converter.writePixels(validBounds, colors, surfaceBounds);
					}
				}

				// Set for every fitting layer, so the diagonals below are drawn only when no layer
				// fits.
				drawFill = true;
				break;
			}
		}

		// no layer fits the object: draw both diagonals instead
		if (!drawFill)
		{
			if (decoder != null)
			{
				decoder.prepareBytes(colors, surfaceBounds, settings);
			}

			// Lines run from the top-left to the bottom-right and from the top-right to the
			// bottom-left of the object; pixels outside surfaceBounds are skipped.
			plotLineBytes(0, 0, objectWithBounds.getWidth() - 1, objectWithBounds.getHeight() - 1, surfaceBounds, colors, settings, state);
			plotLineBytes(objectWithBounds.getWidth() - 1, 0, 0, objectWithBounds.getHeight() - 1, surfaceBounds, colors, settings, state);
		}
	}

	/**
	 * Long-surface version: decodes the chosen layer to ints and widens them to longs before
	 * copying.
	 */
	public void renderLongs(long[] colors, Rect2 surfaceBounds, SizedSource objectWithBounds, Segmented segmented, BoolDecoder decoder)
	{
		if (objectWithBounds == null)
		{
			throw new ArgumentNullException("objectWithBounds");
		}

		boolean drawFill = false;

		for (AbstractElement element : layers)
		{
			// Same fit test and first-match rule as renderBytes.
			if (objectWithBounds.getWidth() >= element.getWidth() && objectWithBounds.getHeight() >= element.getHeight())
			{
				if (element.isFill())
				{
					// As in renderBytes, fill layers on objects that are not foreign types raise
					// NotImplementedException.
					if (!CallerGuard.isForeignType(objectWithBounds))
					{
						element.getBounds();
						element.getBitsPerPixel();
						element.getData();

						throw new NotImplementedException();
					}

					int lowColor = IccProfile.noColor();
					int highColor = IccProfile.alphaMask();

					for (int i = 0; i < colors.length; i++)
					{
						if (i % 3 == 0)
						{
							colors[i] = 0;
						}
						else if ((i + 1) % 3 == 0)
						{
							colors[i] = 0;
						}
						else if ((i + 2) % 3 == 0)
						{
							colors[i] = 0;
						}
						else if (i % 4 == 0)
						{
							colors[i] = lowColor;
						}
						else
						{
							colors[i] = highColor;
						}
					}
				}
				else
				{
					Rect2 elementBounds = element.getBounds();
					byte bitsPerPixel = element.getBitsPerPixel();
					byte[] data = element.getData();

					Rect2 validBounds = Rect2.intersection(surfaceBounds, elementBounds);

					int validHeight = validBounds.getHeight();
					int validWidth = validBounds.getWidth();

					if (validBounds.getLeft() >= 0 && validBounds.getY() >= 0 && validWidth > 0 && validHeight > 0)
					{
						// Passing segmented to the reader applies its mapping while decoding,
						// before the values are widened.
						PackedIndexedReader reader = new PackedIndexedReader(bitsPerPixel, data, elementBounds, segmented);

						long[] decodedSurface;

						int startAbsIndex, startIndex;
						int spanWidth, copyLength;

						if (decoder != null)
						{
							decoder.prepareLongs(surfaceBounds, colors);
						}

						Rect2 normalized = validBounds.copy();
						normalized.translate(-surfaceBounds.getLeft(), -surfaceBounds.getY());
						// Same row-start formula as in copyIntoPixels, using the surface's width
						// as the row stride.
						startIndex = (normalized.getLeft() + (normalized.getY() * surfaceBounds.getWidth()));
						startAbsIndex = 0;
						copyLength = validWidth;

						// Expanded as a whole buffer so the row copies below can use
						// System.arraycopy between long arrays.
						decodedSurface = IccProfile.expandToLongArray(reader.readPixels(validBounds));
						spanWidth = surfaceBounds.getWidth();
						{
							for (int y = 0; y < validHeight; y++)
							{
								System.arraycopy(decodedSurface, startAbsIndex, colors, startIndex, copyLength);

								startIndex += spanWidth;
								startAbsIndex += copyLength;
							}
						}
					}
				}

				drawFill = true;
				break;
			}
		}

		// no layer fits the object: draw both diagonals instead
		if (!drawFill)
		{
			if (decoder != null)
			{
				decoder.prepareLongs(surfaceBounds, colors);
			}

			plotLineLongs(0, 0, objectWithBounds.getWidth() - 1, objectWithBounds.getHeight() - 1, surfaceBounds, segmented, colors);
			plotLineLongs(objectWithBounds.getWidth() - 1, 0, 0, objectWithBounds.getHeight() - 1, surfaceBounds, segmented, colors);
		}
	}

	/**
	 * Int-surface version: fill layers are blended for objects that are not foreign types, and
	 * other layers are copied.
	 */
	public void renderInts(int[] colors, Rect2 surfaceBounds, SizedSource objectWithBounds, Segmented segmented, BoolDecoder decoder)
	{
		if (objectWithBounds == null)
		{
			throw new ArgumentNullException("objectWithBounds");
		}

		boolean drawFill = false;

		for (AbstractElement element : layers)
		{
			if (objectWithBounds.getWidth() >= element.getWidth() && objectWithBounds.getHeight() >= element.getHeight())
			{
				if (element.isFill())
				{
					// Foreign-type objects get the fixed index pattern instead of the layer's
					// pixels.
					if (CallerGuard.isForeignType(objectWithBounds))
					{
						int lowColor = IccProfile.noColor();
						int highColor = IccProfile.alphaMask();

						for (int i = 0; i < colors.length; i++)
						{
							if (i % 3 == 0)
							{
								colors[i] = 0;
							}
							else if ((i + 1) % 3 == 0)
							{
								colors[i] = 0;
							}
							else if ((i + 2) % 3 == 0)
							{
								colors[i] = 0;
							}
							else if (i % 4 == 0)
							{
								colors[i] = lowColor;
							}
							else
							{
								colors[i] = highColor;
							}
						}
					}
					else
					{
						// The decoder, if any, is prepared inside blendIntoPixels and
						// copyIntoPixels rather than here.
						blendIntoPixels(surfaceBounds, colors, element.getBounds(), element.getBitsPerPixel(), element.getData(), segmented, decoder);
					}
				}
				else
				{
					copyIntoPixels(surfaceBounds, colors, element.getBounds(), element.getBitsPerPixel(), element.getData(), segmented, decoder);
				}

				drawFill = true;
				break;
			}
		}

		// no layer fits the object: draw both diagonals instead
		if (!drawFill)
		{
			if (decoder != null)
			{
				decoder.prepareInts(surfaceBounds, colors);
			}

			// Same two diagonals as the other render methods, written as ints and mapped through
			// segmented when given.
			plotLineInts(0, 0, objectWithBounds.getWidth() - 1, objectWithBounds.getHeight() - 1, surfaceBounds, segmented, colors);
			plotLineInts(objectWithBounds.getWidth() - 1, 0, 0, objectWithBounds.getHeight() - 1, surfaceBounds, segmented, colors);
		}
	}
}
