package app.forms.imaging.core.internal.tiff;

import app.forms.imaging.tiff.JpegDecoder;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.shapes.TiffDirectory;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.internal.core.streams.BitStream;
import app.forms.core.imaging.internal.tiff.rendering.RenderOptions;
import app.forms.core.imaging.internal.tiff.runtime.Casts;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.core.imaging.internal.tiff.util.StringConcat;

public abstract class ImageDecoderBase implements RenderOptions
{
	private boolean prepared;
	private JpegDecoder colorModel;
	private int bgRed;
	private int bgGreen;
	private int bgBlue;
	private TiffDirectory frameDirectory;
	protected long[] scanlineBuffer;
	protected long[] alphaBuffer;
	protected int bitOffset;
	protected int bitsPerSample2;
	protected boolean interleaved;
	private int bitsPerSample;
	private int fallbackRowStride;

	static class Argb32Predictor extends PixelRowDecoder
	{
		protected final int bytesPerPixel;

		public Argb32Predictor(int bitsPerPixel, int bitOffset, int stride, Rect2 imageBounds)
		{
			super(bitsPerPixel, bitOffset, stride, imageBounds);
			bytesPerPixel = bitsPerPixel / 8;
		}

		@Override
		protected void decodeSamples(Object buffer, int[] channels, byte[] pixelBuffer, int srcOffset, int destOffset,
				int sampleCount)
		{
			var intBuffer = (int[]) buffer;

			for (var i = 0; i < sampleCount; i++)
			{
				// Bytes are read as R, G, B, A and packed as 0xAARRGGBB, with alpha taken from
				// byte 3. For example, bytes 10, 20, 30, 40 give 0x280A141E.
				var low = (pixelBuffer[srcOffset + 3] & 255) << 24;
				var rgb = low | (pixelBuffer[srcOffset] & 255) << 16 | (pixelBuffer[srcOffset + 1] & 255) << 8 |
				                pixelBuffer[srcOffset + 2] & 255;
				intBuffer[channels[0]++] = rgb;
				// The step is the whole pixel size, so samples after the fourth are skipped. At 40
				// bits per pixel the step is 5 bytes.
				srcOffset += bytesPerPixel;
			}
		}
	}

	static final class Rgb24Decoder extends PixelRowDecoder
	{
		private final int bytesPerPixel;

		public Rgb24Decoder(int bitsPerPixel, int bitOffset, int stride, Rect2 imageBounds)
		{
			super(bitsPerPixel, bitOffset, stride, imageBounds);
			bytesPerPixel = bitsPerPixel / 8;
		}

		@Override
		protected final void decodeSamples(Object buffer, int[] channels, byte[] pixelBuffer, int srcOffset,
				int destOffset, int sampleCount)
		{
			var intBuffer = Casts.cast(buffer, int[].class);

			for (var i = 0; i < sampleCount; i++)
			{
				// -16777216 is 0xFF000000, so every pixel written here is fully opaque. Bytes 10,
				// 20, 30 give 0xFF0A141E.
				var rgb = -16777216 | (pixelBuffer[srcOffset] & 255) << 16 |
				                (pixelBuffer[srcOffset + 1] & 255) << 8 | pixelBuffer[srcOffset + 2] & 255;
				intBuffer[channels[0]++] = rgb;
				srcOffset += bytesPerPixel;
			}
		}
	}

	public BitStream createDecoder(TiffDirectory buffer, int[][] lut, Rect2 imageBounds, boolean format)
	{
		BitStream decoder = null;
		// TIFF photometric interpretation: 0/1 grayscale, 2 RGB, 3 palette, 5 separated, 6 YCbCr, 8 CIELab
		switch (buffer.getPhotometricInterpretation())
		{
			case 0:
			case 1:
			case 3:
			{
				// Grayscale and palette decoders need a lookup table. The predictor and generic
				// paths use only its first entry.
				if (lut == null)
				{
					throw new ArgumentNullException("lut");
				}
				// Interleaved data starts at the bit offset and uses the per-sample stride.
				// Otherwise the other pair of fields is used. Every branch below makes the same
				// choice.
				var startBit = interleaved ? bitOffset : this.bitsPerSample;
				var componentStride = interleaved ? this.bitsPerSample2 : this.fallbackRowStride;
				// Sixteen-bit data is taken first. Then 1, 2, 4 and 8 bits go through the packed
				// converters, and any other depth goes through the generic converter with one
				// channel.
				if (buffer.getTotalBitsPerPixel() == 16)
				{
					// Predictor 2 is TIFF horizontal differencing, so each sample must be undone
					// against its left neighbour before conversion.
					if (buffer.getPredictor() == 2)
					{
						decoder = new Gray16Predictor(buffer.getTotalBitsPerPixel(), startBit, componentStride,
								lut[0], imageBounds);
					}
					else
					{
						decoder = new Gray16Converter(
								buffer.getTotalBitsPerPixel(), startBit, componentStride, lut, imageBounds,
								buffer.getByteOrder(), format);
					}
				}
				else if (buffer.getTotalBitsPerPixel() == 1 || buffer.getTotalBitsPerPixel() == 2
									|| buffer.getTotalBitsPerPixel() == 4 ||
								buffer.getTotalBitsPerPixel() == 8)
				{
					if (buffer.getPredictor() == 2)
					{
						decoder = new GrayPredictor(
								buffer.getTotalBitsPerPixel(), startBit, componentStride, lut[0], imageBounds);
					}
					else
					{
						decoder = new GrayConverter(
								buffer.getTotalBitsPerPixel(), startBit, componentStride, lut, imageBounds);
					}
				}
				else
				{
					var bitsPerSamples1 = buffer.getBitsPerSample();
					if (bitsPerSamples1.length == 1)
					{
						// A single channel is scaled by 1.0.
						decoder = new GrayGenericConverter(
								buffer.getTotalBitsPerPixel(), startBit, componentStride, lut[0], imageBounds,
								createBuffer(buffer, bitsPerSamples1,
										new double[]
												{
														1.0
												}));
					}
					else
					{
						// A non-standard depth is accepted only with one channel. Any other
						// channel count is rejected here.
						throw new ArgumentException(
								StringConcat.concatAll("The grayscale color converter supports only single channel. Found ",
										IntConversions.formatInt(bitsPerSamples1.length),
										" channels instead."));
					}
				}

				// The fill order is masked to 16 bits so that it is read as an unsigned short.
				decoder.setFillOrder(colorModel.getOptions().getFillOrder() & 0xFFFF);
				break;
			}
			case 2:
			{
				var bitsPerSamples = buffer.getBitsPerSample();
				var bitsPerPixel = buffer.getTotalBitsPerPixel();
				var startBit = interleaved ? bitOffset : this.bitsPerSample;
				var componentStride = interleaved ? this.bitsPerSample2 : this.fallbackRowStride;
				// When the flag is set, only 16-bit RGB or RGBA layouts have dedicated decoders.
				// Anything else ends in the exception below.
				if (format)
				{
					// Sample sizes are masked with 65535 because they are unsigned 16-bit values.
					if (bitsPerSamples.length == 4 && (bitsPerSamples[0] & 65535) == 16
					    && (bitsPerSamples[1] & 65535) == 16 && (bitsPerSamples[2] & 65535) == 16 &&
					    (bitsPerSamples[3] & 65535) == 16)
					{
						// In TIFF, extra sample value 1 means associated (premultiplied) alpha.
						// Value 2 means unassociated alpha, and 0 means unspecified.
						if (buffer.getExtraSamples() == 1)
						{
							if (buffer.getPredictor() == 2)
							{
								decoder = new AssociatedRgba64FormatPredictor(bitsPerPixel, startBit, componentStride,
										imageBounds, frameDirectory.getByteOrder());
							}
							else
							{
								decoder = new AssociatedRgba64FormatConverter(bitsPerPixel, startBit, componentStride,
										imageBounds, frameDirectory.getByteOrder());
							}
						}
						else
						{
							if (buffer.getPredictor() == 2)
							{
								decoder = new Rgba64FormatPredictor(bitsPerPixel, startBit, componentStride,
										imageBounds, frameDirectory.getByteOrder());
							}
							else
							{
								decoder = new Rgba64FormatConverter(bitsPerPixel, startBit, componentStride,
										imageBounds, frameDirectory.getByteOrder());
							}
						}
					}
					else if (bitsPerSamples.length == 3 && (bitsPerSamples[0] & 65535) == 16
									 && (bitsPerSamples[1] & 65535) == 16 && (bitsPerSamples[2] & 65535) == 16)
					{
						if (buffer.getPredictor() == 2)
						{
							decoder = new Rgb48FormatPredictor(bitsPerPixel, startBit,
									componentStride, imageBounds, frameDirectory.getByteOrder());
						}
						else
						{
							decoder = new Rgb48FormatConverter(bitsPerPixel, startBit,
									componentStride,
									imageBounds, frameDirectory.getByteOrder());
						}
					}

					if (decoder == null)
					{
						String message = "Unsupported bits per sample (";

						// The message lists every sample size, for example "Unsupported bits per
						// sample (16, 8, 8).".
						for (var i = 0; i < bitsPerSamples.length; i++)
						{
							message = StringConcat.concatInt(message, bitsPerSamples[i]);
							if (i < bitsPerSamples.length - 1)
							{
								message = StringConcat.concat(message, ", ");
							}
						}

						throw new ArgumentException(StringConcat.concat(message, ")."));
					}
				}
				else
				{
					// Four or more samples are decoded as RGBA. Exactly three samples fall through
					// to the RGB branch.
					if (bitsPerSamples.length >= 4)
					{
						if (buffer.getExtraSamples() == 1)
						{
							// The 8-bit fast path needs each of the first four samples to be 8
							// bits and whole bytes per pixel, with at least 32 bits. Extra
							// trailing samples are allowed.
							if (bitsPerPixel < 32 || bitsPerPixel % 8 != 0 ||
							    (bitsPerSamples[0] & 65535) != 8 || (bitsPerSamples[1] & 65535) != 8
							    || (bitsPerSamples[2] & 65535) != 8 || (bitsPerSamples[3] & 65535) != 8)
							{
								if (bitsPerPixel == 64 && (bitsPerSamples[0] & 65535) == 16
								    && (bitsPerSamples[1] & 65535) == 16 && (bitsPerSamples[2] & 65535) == 16
								    && (bitsPerSamples[2] & 65535) == 16)
								{
									if (buffer.getPredictor() == 2)
									{
										decoder = new AssociatedRgba64Predictor(
												bitsPerPixel, startBit, componentStride, imageBounds,
												frameDirectory.getByteOrder());
									}
									else
									{
										decoder = new AssociatedRgba64Converter(
												bitsPerPixel, startBit, componentStride,
												imageBounds,
												frameDirectory.getByteOrder());
									}
								}
								else
								{
									// Layouts that are neither all 8-bit nor all 16-bit are
									// converted generically, using scales computed from each
									// sample size.
									decoder = new AssociatedRgbaGenericConverter(bitsPerPixel, startBit, componentStride,
											imageBounds,
											createBuffer(buffer, bitsPerSamples, computeScales(bitsPerSamples)));
								}
							}
							else if (buffer.getPredictor() == 2)
							{
								decoder = new AssociatedArgb32Predictor(bitsPerPixel, startBit, componentStride,
										imageBounds);
							}
							else
							{
								decoder = new AssociatedArgb32Converter(bitsPerPixel, startBit, componentStride,
										imageBounds);
							}
						}
						else if (buffer.getExtraSamples() == 2 || buffer.getExtraSamples() == 0)
						{
							if (bitsPerPixel < 32 || bitsPerPixel % 8 != 0 ||
							    (bitsPerSamples[0] & 65535) != 8 || (bitsPerSamples[1] & 65535) != 8
							    || (bitsPerSamples[2] & 65535) != 8 || (bitsPerSamples[3] & 65535) != 8)
							{
								if (bitsPerPixel == 64 && (bitsPerSamples[0] & 65535) == 16
								    && (bitsPerSamples[1] & 65535) == 16 && (bitsPerSamples[2] & 65535) == 16
								    && (bitsPerSamples[3] & 65535) == 16)
								{
									if (buffer.getPredictor() == 2)
									{
										decoder = new Rgba64Predictor(bitsPerPixel, startBit, componentStride,
												imageBounds, frameDirectory.getByteOrder());
									}
									else
									{
										decoder = new Rgba64Converter(
												bitsPerPixel, startBit, componentStride, imageBounds,
												frameDirectory.getByteOrder());
									}
								}
								else
								{
									decoder = new RgbaGenericConverter(
											bitsPerPixel, startBit, componentStride, imageBounds,
											createBuffer(buffer, bitsPerSamples, computeScales(bitsPerSamples)));
								}
							}
							else if (buffer.getPredictor() == 2)
							{
								decoder = new Argb32HorizontalPredictor(bitsPerPixel, startBit, componentStride,
										imageBounds);
							}
							else
							{
								decoder = new Argb32Predictor(bitsPerPixel, startBit, componentStride,
										imageBounds);
							}
						}
					}
					else if (bitsPerSamples.length >= 3)
					{
						// RGB with at least 24 bits and 8-bit samples uses the byte decoders.
						// Exactly 48 bits at 16 bits per sample uses the 16-bit decoders. Anything
						// else is handled generically.
						if (bitsPerPixel < 24 || bitsPerPixel % 8 != 0 ||
						    (bitsPerSamples[0] & 65535) != 8 || (bitsPerSamples[1] & 65535) != 8
						    || (bitsPerSamples[2] & 65535) != 8)
						{
							if (bitsPerPixel == 48 && (bitsPerSamples[0] & 65535) == 16
							    && (bitsPerSamples[1] & 65535) == 16 && (bitsPerSamples[2] & 65535) == 16)
							{
								if (buffer.getPredictor() == 2)
								{
									decoder = new Rgb48Predictor(bitsPerPixel, startBit, componentStride,
											imageBounds, frameDirectory.getByteOrder());
								}
								else
								{
									decoder = new Rgb48Converter(bitsPerPixel, startBit, componentStride,
											imageBounds, frameDirectory.getByteOrder());
								}
							}
							else
							{
								decoder = new RgbGenericConverter(bitsPerPixel, startBit, componentStride,
										imageBounds,
										createBuffer(buffer, bitsPerSamples, computeScales(bitsPerSamples)));
							}
						}
						else if (buffer.getPredictor() == 2)
						{
							decoder = new Rgb24HorizontalPredictor(bitsPerPixel, startBit, componentStride,
									imageBounds);
						}
						else
						{
							decoder = new Rgb24Decoder(bitsPerPixel, startBit, componentStride,
									imageBounds);
						}
					}
				}

				break;
			}
			case 5:
			{
				// A separated image with an ICC profile gets no decoder here, so it reaches the
				// exception at the end.
				if (buffer.getICCProfile() != null)
				{
					break;
				}

				var bitsPerSamples = buffer.getBitsPerSample();
				var startBit = interleaved ? bitOffset : this.bitsPerSample;
				var componentStride = interleaved ? this.bitsPerSample2 : this.fallbackRowStride;
				// With associated alpha, only the all-8-bit layout gets a decoder. Any other depth
				// leaves the decoder null.
				if (buffer.getExtraSamples() == 1 && bitsPerSamples.length >= 4)
				{
					var bitsPerPixel = buffer.getTotalBitsPerPixel();
					if (bitsPerPixel >= 32 && bitsPerPixel % 8 == 0 &&
					    (bitsPerSamples[0] & 65535) == 8 && (bitsPerSamples[1] & 65535) == 8
					    && (bitsPerSamples[2] & 65535) == 8 && (bitsPerSamples[3] & 65535) == 8)
					{
						if (buffer.getPredictor() == 2)
						{
							decoder = new AssociatedCmykPredictor(
									buffer.getInkNames(), buffer.getTotalBitsPerPixel(), startBit, componentStride,
									imageBounds);
						}
						else
						{
							decoder = new AssociatedCmykConverter(
									buffer.getInkNames(), buffer.getTotalBitsPerPixel(), startBit, componentStride,
									imageBounds);
						}
					}
				}
				else if (buffer.getExtraSamples() == 0 && bitsPerSamples.length >= 4)
				{
					var bitsPerPixel = buffer.getTotalBitsPerPixel();
					if (bitsPerPixel >= 32 && bitsPerPixel % 8 == 0 &&
					    (bitsPerSamples[0] & 65535) == 8 && (bitsPerSamples[1] & 65535) == 8
					    && (bitsPerSamples[2] & 65535) == 8 && (bitsPerSamples[3] & 65535) == 8)
					{
						if (buffer.getPredictor() == 2)
						{
							decoder = new CmykPredictor(
									buffer.getInkNames(), buffer.getTotalBitsPerPixel(), startBit, componentStride,
									imageBounds);
						}
						else
						{
							decoder = new CmykConverter(
									buffer.getInkNames(), buffer.getTotalBitsPerPixel(), startBit, componentStride,
									imageBounds);
						}
					}
					else
					{
						// The generic CMYK converter always uses the non-interleaved start bit and
						// stride, whatever the interleaved setting.
						decoder = new CmykGenericConverter(
								buffer.getInkNames(), buffer.getTotalBitsPerPixel(), this.bitsPerSample,
								this.fallbackRowStride, imageBounds,
								createBuffer(buffer, bitsPerSamples, computeScales(bitsPerSamples)));
					}
				}
				else if (buffer.getExtraSamples() == 2 && bitsPerSamples.length > 4
				         && (bitsPerSamples[0] & 65535) == 8 && (bitsPerSamples[1] & 65535) == 8 &&
				         (bitsPerSamples[2] & 65535) == 8 && (bitsPerSamples[3] & 65535) == 8 &&
				         (bitsPerSamples[4] & 65535) == 8)
				{
					if (buffer.getPredictor() == 2)
					{
						decoder = new CmykAlphaPredictor(
								buffer.getInkNames(), buffer.getTotalBitsPerPixel(), startBit,
								componentStride, imageBounds.copy());
					}
					else
					{
						decoder = new CmykAlphaConverter(
								buffer.getInkNames(), buffer.getTotalBitsPerPixel(), startBit,
								componentStride, imageBounds.copy());
					}
				}

				break;
			}
			case 6:
			{
				var bitsPerSamples = buffer.getBitsPerSample();
				var startBit = interleaved ? bitOffset : this.bitsPerSample;
				var componentStride = interleaved ? this.bitsPerSample2 : this.fallbackRowStride;
				// YCbCr and CIELab are decoded only with at least three samples and no extra
				// samples. The directory itself is passed to the YCbCr decoders.
				if (bitsPerSamples.length >= 3 && buffer.getExtraSamples() == 0)
				{
					var bitsPerPixel = buffer.getTotalBitsPerPixel();
					if (bitsPerPixel >= 24 && bitsPerPixel % 8 == 0 &&
					    (bitsPerSamples[0] & 65535) == 8 && (bitsPerSamples[1] & 65535) == 8
					    && (bitsPerSamples[2] & 65535) == 8)
					{
						if (buffer.getPredictor() == 2)
						{
							decoder = new YCbCrPredictor(buffer.getTotalBitsPerPixel(), startBit, componentStride,
									imageBounds, buffer);
						}
						else
						{
							decoder = new YCbCrConverter(buffer.getTotalBitsPerPixel(), startBit, componentStride,
									imageBounds, buffer);
						}
					}
					else
					{
						// As with CMYK, the generic converter here ignores the interleaved start
						// bit and stride.
						decoder = new YCbCrGenericConverter(
								buffer.getTotalBitsPerPixel(), this.bitsPerSample, this.fallbackRowStride,
								imageBounds, buffer,
								createBuffer(buffer, bitsPerSamples, computeScales(bitsPerSamples)));
					}
				}

				break;
			}
			case 8:
			{
				var bitsPerSamples = buffer.getBitsPerSample();
				var startBit = interleaved ? bitOffset : this.bitsPerSample;
				var componentStride = interleaved ? this.bitsPerSample2 : this.fallbackRowStride;
				if (bitsPerSamples.length >= 3 && buffer.getExtraSamples() == 0)
				{
					var bitsPerPixel = buffer.getTotalBitsPerPixel();
					if (bitsPerPixel >= 24 && bitsPerPixel % 8 == 0 &&
					    (bitsPerSamples[0] & 65535) == 8 && (bitsPerSamples[1] & 65535) == 8
					    && (bitsPerSamples[2] & 65535) == 8)
					{
						if (buffer.getPredictor() == 2)
						{
							decoder = new CieLabPredictor(buffer.getTotalBitsPerPixel(), startBit, componentStride,
									imageBounds);
						}
						else
						{
							decoder = new CieLabConverter(buffer.getTotalBitsPerPixel(), startBit, componentStride,
									imageBounds);
						}
					}
					else
					{
						decoder = new CieLabGenericConverter(
								buffer.getTotalBitsPerPixel(), this.bitsPerSample, this.fallbackRowStride,
								imageBounds, createBuffer(buffer, bitsPerSamples, computeScales(bitsPerSamples)));
					}
				}

				break;
			}
			default:
				break;
		}

		// A null decoder means no branch matched. This covers unknown photometric values, a
		// separated image that carries an ICC profile, and unsupported sample layouts.
		if (decoder == null)
		{
			throw new ArgumentException("The specified Tiff file format options are not supported. Cannot create raw "
			                            + "data to color data converter.");
		}
		else
		{
			// A fill order of 0 is treated as unset and replaced with 1. Only the grayscale and
			// palette path copies the fill order from the options.
			if (decoder.getFillOrder() == 0)
			{
				decoder.setFillOrder(1);
			}

			return decoder;
		}
	}

	/**
	 * Blends partially transparent 16-bit-per-channel ARGB pixels over the background color.
	 */
	protected final void blendWithBackground(long[] array, int offset, int count)
	{
		var upper = offset + count;
		// Each 8-bit background channel is widened to 16 bits by repeating its byte, so 0xAB
		// becomes 0xABAB and 255 becomes 65535. This matches the scale of the samples being
		// blended.
		long bgR64 = this.bgRed | bgRed << 8;
		long bgG64 = this.bgGreen | bgGreen << 8;
		long bgB64 = this.bgBlue | bgBlue << 8;
		var bgSample = 65535L << 48 | bgR64 << 32 | bgG64 << 16 | bgB64;

		for (var i = offset; i < upper; i++)
		{
			// The shift is arithmetic, so a set top bit would smear ones into the high bits. The
			// mask keeps only the 16 alpha bits, which gives a value from 0 to 65535.
			var alpha = array[i] >> 48 & 65535L;
			// A fully transparent pixel becomes the opaque background colour. A fully opaque pixel
			// (alpha 65535) is left as it is.
			if (alpha == 0L)
			{
				array[i] = bgSample;
			}
			else if (alpha != 65535L)
			{
				var sr64 = array[i] >> 32 & 65535L;
				var sg64 = array[i] >> 16 & 65535L;
				long sb64 = array[i] & 65535L;
				// Each term is scaled with integer division. For example, alpha 32768, source
				// 65535 and background 0 give 32768 + 0 = 32768.
				var r64 = sr64 * alpha / 65535L + bgR64 * (65535L - alpha) / 65535L;
				var g64 = sg64 * alpha / 65535L + bgG64 * (65535L - alpha) / 65535L;
				var b64 = sb64 * alpha / 65535L + bgB64 * (65535L - alpha) / 65535L;
				// Each channel must fit in 16 bits before it is shifted back into place, or it
				// would spill into the next channel.
				if (r64 < 0L)
				{
					r64 = 0L;
				}
				else if (r64 > 65535L)
				{
					r64 = 65535L;
				}

				if (g64 < 0L)
				{
					g64 = 0L;
				}
				else if (g64 > 65535L)
				{
					g64 = 65535L;
				}

				if (b64 < 0L)
				{
					b64 = 0L;
				}
				else if (b64 > 65535L)
				{
					b64 = 65535L;
				}

				// The blended pixel is always written back with alpha 65535, so each pixel is
				// blended only once.
				array[i] = 65535L << 48 | r64 << 32 | g64 << 16 | b64;
			}
		}
	}
}
