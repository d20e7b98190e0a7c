package imaging.sdk.core.graphics.jfif;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.exceptions.ProcessException;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.core.common.lang.base.types.Conversions;
import imaging.sdk.core.framework.internal.shared.processing.ColorProfiles;
import imaging.sdk.core.framework.internal.shared.processing.RefCountedStream;
import imaging.sdk.core.framework.internal.shared.processing.StreamCacheManager;
import imaging.sdk.core.framework.internal.shared.processing.InterlacedRowWriter;
import imaging.sdk.core.framework.internal.shared.processing.InterlacedFilter;
import imaging.sdk.core.framework.internal.shared.processing.DelegatingProcessor;
import imaging.sdk.core.framework.internal.shared.processing.OffsetTransform;
import imaging.sdk.core.framework.internal.shared.processing.ColorOverlay;
import app.forms.core.imaging.internal.common.jpeg.ScanComponent;
import app.forms.core.imaging.internal.common.jpeg.ColorComponent;
import app.forms.core.imaging.internal.common.jpeg.ShortBitWriter;
import app.forms.core.imaging.internal.common.jpeg.IccProfileWriter;
import app.forms.imaging.internal.core.codec.JpegLsParameters;
import app.forms.imaging.internal.core.codec.JpegLsEncoder;
import app.forms.core.imaging.internal.common.jpeg.AdobeMarker;
import app.forms.core.imaging.internal.common.jpeg.AbstractEncoder;
import app.forms.core.imaging.internal.common.jpeg.TileReconstructor;
import app.forms.core.engine.imaging.internal.scan.ScanSource;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.imaging.drawing.DisposableResource;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.lib.imaging.core.common.decoding.PngEncoder;
import app.forms.lib.imaging.core.common.decoding.JpegWriter;
import app.forms.imaging.core.BitFlags;
import app.forms.imaging.tiff.LongFraction;
import app.forms.core.binary.ArrayWriter;
import app.forms.core.binary.DataWriter;
import app.forms.core.shapes.JpegEncodeParams;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.runtime.platform.io.AbstractStream;
import app.collection.XmpPacket;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.PixelFormat;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.ImageEffect;
import app.forms.imaging.drawing.ByteConverter;
import app.forms.imaging.drawing.PointD;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.drawing.FrameSource;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.core.internal.streams.StreamHolder;
import app.forms.imaging.commands.FontSubsetWriter;
import app.forms.core.collections.ResizableList;

/**
 Represents raster image in JPEG file format.
 */
public final class JpegImage extends ImageEffect {
	private StreamHolder thumbnail;
	private boolean complete;
	private StreamHolder previewImage;

	private ResizableList<Image2> disposables = new ResizableList<Image2>();
	private int width;
	private int height;
	private JpegEncodeParams encoder;

	/**
	 Creates JpegImage.
	 @param width Image width.
	 @param height Image height.
	 */
	public JpegImage(int width, int height) {
		this(new JpegEncodeParams(), width, height);
	}

	/**
	 Creates JpegImage.
	 @param encoder The encoder.
	 @param width Image width.
	 @param height Image height.
	 */
	public JpegImage(JpegEncodeParams encoder, int width, int height) {
		this.encoder = encoder;
		this.width = width;
		this.height = height;
	}

	/**
	 Creates JpegImage.
	 @param width Image width.
	 @param height Image height.
	 @param pixelFormat Pixel format.
	 @param dataSource Data source.
	 */
	private JpegImage(int width, int height, int pixelFormat
			, FrameSource dataSource) {
		setDataAccess(dataSource);
		this.width = width;
		this.height = height;
		this.encoder = new JpegEncodeParams();

		// take the settings of the source decoder
		JpegSource decoder = Conversions.castNullable(dataSource, JpegSource.class);
		if (decoder != null) {
			if (decoder.getType() == 3) {
				ColorComponent lsFrame = decoder.getLsFrame();
				encoder.setJpegLsAllowedLossyError(lsFrame.getNearLossless() & 0xFF);
				encoder.setJpegLsInterleaveMode(lsFrame.getInterleaveMode());
				Rectangle2 preset = lsFrame.getHandler();
				if (preset != null) {
					// LSE order: MAXVAL, T1, T2, T3, RESET
					encoder.setJpegLsPreset(new int[] {preset.getTop(), preset.getRight()
							, preset.getLeft(), preset.getDepth(), preset.getBottom()});
				}
			}

			ScanComponent[] items = decoder.getFrame().getComponents();
			byte[] samplingFactor = new byte[items.length];
			byte[] quantTableSelectors = new byte[items.length];
			for (int i = 0; i < items.length; i++) {
				samplingFactor[i] = items[i].getHorizontalSampling();
				quantTableSelectors[i] = items[i].getVerticalSampling();
			}

			encoder.setPayload(samplingFactor);
			encoder.setHeader(quantTableSelectors);
			encoder.setOffset(decoder.getType());
		}

		DelegatingProcessor processor = Conversions.castNullable(dataSource, DelegatingProcessor.class);
		if (processor != null && processor.getDelegate() != null) {
			JpegImage image = Conversions.castNullable(processor.getDelegate(), JpegImage.class);

			if (image != null) {
				// image filter is used
				encoder.setHints(image.getExifData());
				encoder.setName(image.getComment());
				encoder.setEncoder(image.getEncoderThumbnail());
				encoder.setFormatInfo(image.getMetadata());
			}
		}

		switch (pixelFormat) {
			case 0:
				encoder.setStride(0);
				break;
			case 1:
				encoder.setStride(4);
				break;
			case 3:
				encoder.setStride(1);
				break;
			case 4:
				encoder.setStride(2);
				break;
			case 5:
				encoder.setStride(3);
				break;
			default:
				throw new ArgumentOutOfRangeException("pixelFormat");
		}
	}

	/**
	 Gets pixel format based on source format.
	 @param colorType Source pixel format color type.
	 @param bits Bits per pixel
	 @return Raster image pixel format.
	 */
	private static PixelFormat createPixelFormat(int colorType, int bits) {
		if (bits != 8 && bits != 12) {
			throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per channel.");
		}

		PixelFormat format;
		switch (colorType) {
			case 0:
				format = PixelFormat.getGrayscaleOf(bits);
				break;
			case 1:
				format = PixelFormat.getYCbCr(bits);
				break;
			case 2:
				format = PixelFormat.getCmyk(bits);
				break;
			case 3:
				format = PixelFormat.getYcckOf(bits);
				break;
			case 4:
				format = PixelFormat.getRgb(bits);
				break;
			default:
				throw new ArgumentOutOfRangeException("colorType");
		}

		return format;
	}

	/**
	 Gets the comment.
	 @return String property value.
	 */
	private String getComment() {
		synchronized (inverseBlockCache) {
			return encoder.getName();
		}
	}

	/**
	 Gets the JFIF header that can be associated with image.
	 @return Header instance property value.
	 */
	private JfifHeader getEncoderThumbnail() {
		synchronized (inverseBlockCache) {
			return encoder.getEncoder();
		}
	}

	/** ARGB pixels decodeRect stores for writeTo, width x height, made on first use. */
	private int[] stripPixels;

	/**
	 Stores the ARGB pixels of rect (row after row, rect's width each) at their place in this image.
	 @param rect The place of the pixels in this image.
	 @param pixels The pixels.
	 */
	public final void decodeRect(Rect2 rect, int[] pixels) {
		if (stripPixels == null) {
			stripPixels = new int[width * height];
		}
		int w = rect.getWidth();
		for (int y = 0; y < rect.getHeight(); y++) {
			System.arraycopy(pixels, y * w, stripPixels, (rect.getTop() + y) * width + rect.getLeft(), w);
		}
	}

	/**
	 Encodes the pixels decodeRect stored (black where none were) as JPEG with this image's
	 encoder settings.
	 @param stream The stream to write to.
	 */
	public final void writeTo(AbstractStream stream) {
		int[] pixels = stripPixels != null ? stripPixels : new int[width * height];
		JpegImage image = create(width, height, 1, new app.forms.imaging.surfaces.PixelFrame(pixels, width));
		try {
			writeJpeg(image, stream, null, null, null, encoder, new Rect2(0, 0, width, height));
		} finally {
			image.dispose();
		}
	}

	/**
	 Creates new instance of Jpeg image to store raster image.
	 @param width Image width.
	 @param height Image height.
	 @param pixelFormat Image pixel format.
	 @param dataSource Source that provides the image data.
	 @return Instance of new image.
	 */
	public static JpegImage create(int width, int height, int pixelFormat,
								   FrameSource dataSource) {
		return new JpegImage(width, height, pixelFormat, dataSource);
	}

	/**
	 Builds XMP header segment to save to JPEG file.
	 @param xmpPacket XMP packet to save.
	 @return byte[] array of XMP segment.
	 */
	private static byte[] buildXmpSegment(XmpPacket xmpPacket) {
		if (xmpPacket == null) {
			throw new ArgumentNullException("");
		}

		String metadata = xmpPacket.serialize();
		byte[] metadataData = Encoding.getUtf8Encoding().encodeString(metadata);
		int exifLength = 2 + metadataData.length + 29;
		if (exifLength > 65504) {
			throw new ProcessException(StringUtils2.format("XMP could not be grater than {0} bytes", 65504));
		}

		byte[] exifHeaderData;

		PixelStreamWrapper stream = new PixelStreamWrapper(new ByteArraySource(), true);
		try {
			DataWriter dwriter = new ArrayWriter(stream);

			dwriter.writeBytes(new byte[] {});

			dwriter.writeUnsignedShort(exifLength & 0xFFFF);

			String exifHeader = StringUtils2.concatObjects("", (char) 0);
			byte[] exifHeaderBytes2 = Encoding.getUtf8Encoding().encodeString(exifHeader);

			dwriter.writeBytes(exifHeaderBytes2);
			dwriter.writeBytes(metadataData);

			exifHeaderData = stream.toByteArray();
		} finally {
			stream.dispose();
		}
		return exifHeaderData;
	}

	/**
	 build EXIF header segment to save to JPEG file.
	 @param exifData EXIF data to store in header segment.
	 @return byte[] array of EXIf segment.
	 */
	private static byte[] buildExifSegment(FontSubsetWriter exifData) {
		byte[] exifBytes = exifData.toBytes();

		if (exifBytes.length > 65528) {
			throw new ProcessException(
					"Exif segment is excessively big to be stored in jpeg file. " +
							"Consider JpegExifData.serializeExifData() method for result data size estimation.");
		}

		byte[] exifHeaderData;

		PixelStreamWrapper stream = new PixelStreamWrapper(new ByteArraySource(), true);
		try {
			DataWriter dwriter = new ArrayWriter(stream);

			dwriter.writeBytes(new byte[] {});

			dwriter.writeUnsignedShort((exifBytes.length + 8) & 0xFFFF);
			dwriter.writeBytes(new byte[] {});
			dwriter.writeBytes(exifBytes);

			exifHeaderData = stream.toByteArray();
		} finally {
			stream.dispose();
		}
		return exifHeaderData;
	}

	/**
	 Gets the Exif data that can be associated with image.
	 @return Exif data instance property value.
	 */
	private FontSubsetWriter getExifData() {
		synchronized (inverseBlockCache) {
			return encoder.getHints();
		}
	}

	/**
	 Writes jpeg image to stream.
	 @param src Source image.
	 @param stream Stream to store jpeg image.
	 @param encoderThumbnailJfif JFIF header data to write.
	 @param exifData Exif data instance.
	 @param xmpPacket Xmp packet.
	 @param encoderParams Encoder parameters.
	 @param region Region of interest to store.
	 */
	public static void writeJpeg(RasterImage src, AbstractStream stream
			, JfifHeader encoderThumbnailJfif
			, FontSubsetWriter exifData, XmpPacket xmpPacket, JpegEncodeParams encoderParams, Rect2 region) {
		ShortBitWriter istream = new ShortBitWriter(stream);
		try {
			// write SOI
			istream.writeByte((byte) 0xFF);
			istream.writeByte((byte) 0xD8);

			JfifHeader jfif = encoderThumbnailJfif;

			if (encoderParams.getDimensions() != null) {
				if (exifData == null) {
					if (jfif == null) {
						jfif = new JfifHeader();
					}
					jfif.setXDensity(Conversions.doubleToShort(encoderParams.getDimensions().getX()));
					jfif.setYDensity(Conversions.doubleToShort(encoderParams.getDimensions().getY()));
					switch (encoderParams.getMarker()) {
						case 0:
							jfif.setDensityUnits((byte) 0);
							break;
						case 1:
							jfif.setDensityUnits((byte) 1);
							break;
						case 2:
							jfif.setDensityUnits((byte) 2);
							break;
						default:
							throw new NotSupportedException(StringUtils2.concatAll("Unsupported resolution unit ", BitFlags.toFlagString(ByteConverter.class, encoderParams.getMarker())));
					}
				} else {
					exifData.addLength(new LongFraction(Conversions.doubleToUnsignedInt(encoderParams.getDimensions().getX()), 1L));
					exifData.addOffset(new LongFraction(Conversions.doubleToUnsignedInt(encoderParams.getDimensions().getY()), 1L));
					exifData.addFlag(2);
				}
			}

			// write JFIF header
			if (jfif != null) {
				JfifHeader.writeTo(jfif, istream);
			}

			// write Exif data
			if (exifData != null) {
				byte[] exifBytes = buildExifSegment(exifData);
				istream.write(exifBytes, 0, exifBytes.length);
			}

			// write metadata
			if (xmpPacket != null) {
				byte[] exifHeaderData;
				exifHeaderData = buildXmpSegment(xmpPacket);
				istream.write(exifHeaderData, 0, exifHeaderData.length);
			}

			// write user comment (if it exists)
			if (!StringUtils2.isNullOrEmpty(encoderParams.getName())) {
				String comment2 = encoderParams.getName();
				if (!StringUtils2.isNullOrEmpty(comment2)) {
					byte[] comment = Encoding.getUtf8Encoding().encodeString(comment2);

					byte[] exifHeaderData;
					PixelStreamWrapper stream1 = new PixelStreamWrapper(new ByteArraySource(), true);
					try {
						DataWriter dwriter = new ArrayWriter(stream1);

						dwriter.writeBytes(new byte[] {});

						dwriter.writeUnsignedShort((comment.length + 2) & 0xFFFF);
						dwriter.writeBytes(comment);

						exifHeaderData = stream1.toByteArray();
					} finally {
						stream1.dispose();
					}
					istream.write(exifHeaderData, 0, exifHeaderData.length);
				}
			}

			switch (encoderParams.getStride()) {
				case 3: {
					StreamHolder cmykProfile;
					if (encoderParams.getTable() != null) {
						cmykProfile = encoderParams.getTable();
					} else {
						cmykProfile = ColorProfiles.loadSwopProfile();
					}

					AbstractStream srgbStream = cmykProfile.getStream();

					// obtain locked stream to src
					RefCountedStream srgbStreamContainer = StreamCacheManager.getInstance()
							.acquireSimple(srgbStream);
					try {
						// lock streams
						synchronized (srgbStreamContainer.getLock()) {
							StreamHolder srgbInfo;
							if (encoderParams.getTable() != null) {
								srgbInfo = encoderParams.getTable();
							} else {
								JpegImage jpeg = Conversions.castNullable(src, JpegImage.class);
								if (jpeg != null && jpeg.getThumbnail() != null) {
									srgbInfo = jpeg.getThumbnail();
								} else {
									srgbInfo = ColorProfiles.loadSwopProfile();
								}
							}
							srgbStream = srgbInfo.getStream();
							IccProfileWriter.writeIccChunks(srgbStream, stream);

							AdobeMarker marker = new AdobeMarker();
							marker.setVersion(100);
							marker.setFlags(0);
							marker.setExtra(0);
							marker.setColorTransform((byte) 2);
							AdobeMarker.write(stream, marker);

							// remember the written profile and set the default one in case it is not set
							encoderParams.setTable(new StreamHolder(srgbStream));
							if (encoderParams.getThumbnail() == null) {
								encoderParams.setThumbnail(ColorProfiles.loadSrgbProfile());
							}
						}
					} finally {
						StreamCacheManager.getInstance().release(srgbStreamContainer);
					}
				}
				break;
				case 4: {
					AdobeMarker marker = new AdobeMarker();
					marker.setVersion(100);
					marker.setFlags(0);
					marker.setExtra(0);
					marker.setColorTransform((byte) 0);
					AdobeMarker.write(stream, marker);
				}
				break;
			}

			PixelFormat format;

			switch (encoderParams.getOffset()) {
				case 0:
				case 1:
					// write scan header
					RenderSettings settingsGray = new RenderSettings();

					format = JpegImage.createPixelFormat(encoderParams.getStride()
							, encoderParams.getBitDepth() & 0xFF);

					Rect2 tile_gray = new Rect2(0, 0, region.getWidth(), region.getHeight());

					int initialSamplingPass = 2;
					boolean scanImage = true;
					ResizableList dctPending = null;
					ScanSource previousScan = null;

					// write one scan per pass
					while (scanImage) {
						JpegWriter writer = new JpegWriter(tile_gray, encoderParams, istream
								, format, initialSamplingPass, dctPending, src.getResources());
						try {
							ScanDecoder decoder;
							decoder = new ScanDecoder(istream, encoderParams, tile_gray, format
									, writer, initialSamplingPass, previousScan);

							settingsGray.setTint(format);

							// read source region
							Rect2 sourceRect2 = Rect2.intersection(src.createCanvas(), region);

							if (sourceRect2.getWidth() > 0 && sourceRect2.getHeight() > 0) {
								if (src.isDone() && settingsGray.getTint().getBitsPerPixel() == src.getDefaultFormat().getBitsPerPixel() && encoderParams.getStride() != 3) {
									settingsGray.setFormat(null);
									settingsGray.setMask(src.getColorModel());
									settingsGray.setHeight(src.getBitDepth());
									settingsGray.setImage(src.getColorSpace());
									settingsGray.setQuality(region.getWidth() * settingsGray.getTint().getComponentCount());

									InterlacedRowWriter spy = new InterlacedRowWriter(src, settingsGray, region, decoder);
									try {
										src.readIntersectingRegion(sourceRect2, sourceRect2, settingsGray, spy);
									} finally {
										spy.dispose();
									}
								} else {
									// get encoder
									AbstractEncoder encoderLL = AbstractEncoder.create(decoder, encoderParams);

									// apply interlacing
									InterlacedFilter filterLL = new InterlacedFilter(src, region
											, encoderLL, src.getSettings());
									try {

										GlyphRenderer filterRI = filterLL;
										if (src.isAlphaSupported()) {
											// handle the alpha channel of the source image
											filterRI = new OffsetTransform(src.getDefaultOptions().getArgb()
													, src.getBackgroundColor().getArgb(), filterRI);
										}

										if (src.isWrapOutput() && encoderParams.isProgressive()) {
											filterRI = new ColorOverlay(
													Color2.fromPresetA().getArgb(),
													filterRI);
										}

										// extract data from source image
										src.drawRegion(sourceRect2, filterRI);
									} finally {
										filterLL.dispose();
									}
								}
							}

							decoder.decodeScan(true);
							initialSamplingPass = decoder.getScanState();
							if (initialSamplingPass == 2) {
								previousScan = decoder.getPrevScan();
								initialSamplingPass = !JpegWriter.isDctSupported(encoderParams)
										? 1 : 0;
							} else if (initialSamplingPass == 0) {
								// keep the pending data for the next pass
								dctPending = writer.getScanTables();
								initialSamplingPass = 1;
							} else if (initialSamplingPass == 1) {
								scanImage = false;
							}
						} finally {
							writer.dispose();
						}
					}

					break;
				case 2: {
					RenderSettings settingsRGB = new RenderSettings();

					int colorType = encoderParams.getStride();
					int bits = encoderParams.getBitDepth() & 0xFF;
					if (bits < 2 || bits > 16) {
						throw new NotSupportedException("Lossless JPEG supports only 2 - 16 bits per channel");
					}
					if (bits > 8) {
						throw new NotSupportedException("More than 8 bits per channel is not supported yet.");
					}

					switch (colorType) {
						case 0:
							format = PixelFormat.getGrayscaleOf(bits);
							break;
						case 1:
							format = PixelFormat.getYCbCr(bits);
							break;
						case 2:
							format = PixelFormat.getCmyk(bits);
							break;
						case 3:
							format = PixelFormat.getYcckOf(bits);
							break;
						case 4:
							format = PixelFormat.getRgb(bits);
							break;
						default:
							throw new ArgumentOutOfRangeException("colorType");
					}

					// read source region
					Rect2 sourceRect2 = Rect2.intersection(src.createCanvas().copy(), region.copy()).copy();

					PngEncoder encoder = new PngEncoder(new Rect2(Point2.newOrigin(), sourceRect2.getSize()), encoderParams
							, istream, src.getResources());
					try {
						TileReconstructor encoderJI = new TileReconstructor(istream, format, encoder);

						settingsRGB.setTint(format);

						if (sourceRect2.getWidth() > 0 && sourceRect2.getHeight() > 0) {
							if (src.isDone() && settingsRGB.getTint().getBitsPerPixel() == src.getDefaultFormat().getBitsPerPixel() && encoderParams.getStride() != 3) {
								settingsRGB.setFormat(null);
								settingsRGB.setMask(src.getColorModel());
								settingsRGB.setHeight(src.getBitDepth());
								settingsRGB.setImage(src.getColorSpace());
								settingsRGB.setQuality(region.getWidth() * settingsRGB.getTint().getComponentCount());

								InterlacedRowWriter spy = new InterlacedRowWriter(src, settingsRGB, region, encoderJI);
								try {

									src.readIntersectingRegion(sourceRect2, sourceRect2, settingsRGB, spy);
								} finally {
									spy.dispose();
								}
							} else {
								// get encoder
								AbstractEncoder encoderLL = AbstractEncoder.create(encoderJI, encoderParams);

								// apply interlacing
								InterlacedFilter filterLL = new InterlacedFilter(src, region, encoderLL
										, src.getSettings());
								try {

									// configure filter chain
									GlyphRenderer filterRI = filterLL;
									if (src.isAlphaSupported() && src.isMultiFrame()) {
										// handle the alpha channel of the source image
										filterRI = new OffsetTransform(src.getDefaultOptions().getArgb()
												, src.getBackgroundColor().getArgb(), filterRI);
									}

									// see if we must apply color overlay for progressive rendering
									if (src.isWrapOutput() && encoderParams.isProgressive()) {
										filterRI = new ColorOverlay(
												Color2.fromPresetA().getArgb(),
												filterRI);
									}

									// extract data from source image
									src.drawRegion(sourceRect2, filterRI);
								} finally {
									filterLL.dispose();
								}
							}
						}

					} finally {
						encoder.dispose();
					}
				}
				break;
				case 3: {
					int colorType = encoderParams.getStride();
					int bits = encoderParams.getBitDepth() & 0xFF;
					if (bits < 2 || bits > 16) {
						throw new NotSupportedException("JPEG-LS supports only 2-16 bits per channel");
					}
					if (bits > 8) {
						throw new NotSupportedException("Only 2-8 bits per channel is supported in JPEG-LS at the moment.");
					}

					switch (colorType) {
						case 0:
							format = PixelFormat.getGrayscaleOf(bits);
							break;
						case 1:
							format = PixelFormat.getYCbCr(bits);
							break;
						case 2:
							format = PixelFormat.getCmyk(bits);
							break;
						case 3:
							format = PixelFormat.getYcckOf(bits);
							break;
						case 4:
							format = PixelFormat.getRgb(bits);
							break;
						default:
							throw new ArgumentOutOfRangeException("colorType");
					}

					// read source region
					Rect2 sourceRect2 = Rect2.intersection(src.createCanvas(), region);

					JpegLsParameters lsParams = new JpegLsParameters();
					lsParams.setWidth(sourceRect2.getWidth());
					lsParams.setHeight(sourceRect2.getHeight());
					lsParams.setAllowedLossyError(encoderParams.getJpegLsAllowedLossyError());
					lsParams.setInterleaveMode(encoderParams.getJpegLsInterleaveMode());
					lsParams.setPreset(encoderParams.getJpegLsPreset());
					lsParams.setBitsPerSample(encoderParams.getBitDepth() & 0xFF);
					lsParams.setComponentCount(format.getComponentCount());

					// missing sampling factors default to 1
					byte[] horizontal = encoderParams.getPayload();
					byte[] vertical = encoderParams.getHeader();
					byte[] horizontalFactors = new byte[lsParams.getComponentCount()];
					byte[] verticalFactors = new byte[lsParams.getComponentCount()];
					for (int i = 0; i < lsParams.getComponentCount(); i++) {
						horizontalFactors[i] = horizontal == null ? (byte) 1 : horizontal[i];
						verticalFactors[i] = vertical == null ? (byte) 1 : vertical[i];
					}
					lsParams.setHorizontalSamplingFactors(horizontalFactors);
					lsParams.setVerticalSamplingFactors(verticalFactors);
					lsParams.validate();

					JpegLsEncoder lsEncoder = new JpegLsEncoder(istream, lsParams
							, new Rect2(Point2.newOrigin().duplicate(), sourceRect2.getSize().copy()), src.getResources());
					try {
						RenderSettings settingsLs = new RenderSettings();
						settingsLs.setTint(format);

						if (sourceRect2.getWidth() > 0 && sourceRect2.getHeight() > 0) {
							if (src.isDone() && settingsLs.getTint().getBitsPerPixel() == src.getDefaultFormat().getBitsPerPixel() && encoderParams.getStride() != 3) {
								settingsLs.setFormat(null);
								settingsLs.setMask(src.getColorModel());
								settingsLs.setHeight(src.getBitDepth());
								settingsLs.setImage(src.getColorSpace());
								settingsLs.setQuality(region.getWidth() * settingsLs.getTint().getComponentCount());

								InterlacedRowWriter spy = new InterlacedRowWriter(src, settingsLs, region, lsEncoder);
								try {
									src.readIntersectingRegion(sourceRect2, sourceRect2, settingsLs, spy);
								} finally {
									spy.dispose();
								}
							} else {
								// get encoder
								AbstractEncoder encoderLL = AbstractEncoder.create(lsEncoder, encoderParams);

								// apply interlacing
								InterlacedFilter filterLL = new InterlacedFilter(src, region, encoderLL
										, src.getSettings());
								try {

									// configure filter chain
									GlyphRenderer filterRI = filterLL;
									if (src.isAlphaSupported() && src.isMultiFrame()) {
										// handle the alpha channel of the source image
										filterRI = new OffsetTransform(src.getDefaultOptions().getArgb()
												, src.getBackgroundColor().getArgb(), filterRI);
									}

									// see if we must apply color overlay for progressive rendering
									if (src.isWrapOutput() && encoderParams.isProgressive()) {
										filterRI = new ColorOverlay(
												Color2.fromPresetA().getArgb(),
												filterRI);
									}

									// extract data from source image
									src.drawRegion(sourceRect2, filterRI);
								} finally {
									filterLL.dispose();
								}
							}
						}
					} finally {
						lsEncoder.dispose();
					}
				}
				break;
				default:
					throw new ArgumentException();
			}

			// write EOI
			istream.writeByte((byte) 0xFF);
			istream.writeByte((byte) 0xD9);
		} finally {
			istream.close();
		}
	}

	/**
	 Gets the thumbnail.
	 @return Thumbnail property value.
	 */
	public final StreamHolder getThumbnail() {
		synchronized (inverseBlockCache) {
			return thumbnail;
		}

	}

	/**
	 Sets the thumbnail.
	 @param value the thumbnail.
	 */
	public final void setThumbnail(StreamHolder value) {
		synchronized (inverseBlockCache) {
			thumbnail = value;
		}

	}

	/**
	 Gets a flag indicating if image frame collection is complete.
	 @return Boolean property flag value.
	 */
	public final boolean isComplete() {
		return complete;
	}

	/**
	 Writes the image to the stream in JPEG format.

	 @param stream Destination stream to save date to.
	 */
	@Override
	protected final void encodeInto(AbstractStream stream) {
		JpegImage firstFrame = this;

		firstFrame.updateMetadata();

		JfifHeader encoderThumbnailJfif = firstFrame.getEncoderThumbnail();
		FontSubsetWriter exifData = firstFrame.getExifData();
		XmpPacket xmpPacket = firstFrame.getMetadata();

		writeJpeg(this, stream, encoderThumbnailJfif, exifData, xmpPacket, encoder
				, this.createCanvas());
	}

	/**
	 Applies the metadata to image.

	 @param packet The metadata packet.
	 */
	@Override
	public final void applyMetadata(XmpPacket packet) {
		synchronized (inverseBlockCache) {
			encoder.setFormatInfo(packet);
		}
	}

	/**
	 Updates image metadata with the latest values.
	 */
	@Override
	protected final void updateMetadata() {
		if (isMetadataEnabled()) {
			try {
				// add/append date time
				FontSubsetWriter ed = getExifData();
				if (ed == null) {
					ed = new FontSubsetWriter();
				}
				BlockCodec dt = BlockCodec.utcNow();

				ed.addName(StringUtils2.format("",
						dt.getYear(), dt.getMonth(), dt.getDayOfMonth(), dt.getHour(), dt.getMinute(), dt.getSecond()));
				this.setExifData(ed);
			} catch (RuntimeException ex) {
				Logger2.logInfo(StringUtils2.concatAll("Exception on WaveletMap.Duplicate: ", ex.toString()));
			}
		}

		super.updateMetadata();
	}

	/**
	 Sets the image size.

	 @param width Image width.
	 @param height Image height.
	 */
	@Override
	protected final void processData(int width,
									   int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 Gets image height.

	 @return Image height property value.
	 */
	@Override
	public final int getHeight() {
		return height;
	}

	/**
	 Gets image width.

	 @return Image width property value.
	 */
	@Override
	public final int getWidth() {
		return width;
	}

	/**
	 Gets the preview image that can be associated with image.

	 @return Preview image instance property value.
	 */
	public final StreamHolder getPreviewImage() {
		synchronized (inverseBlockCache) {
			return previewImage;
		}

	}

	/**
	 Sets the preview image that can be associated with image.

	 @param value the preview image that can be associated with image.
	 */
	public final void setPreviewImage(StreamHolder value) {
		synchronized (inverseBlockCache) {
			previewImage = value;
		}

	}

	/**
	 Gets a value indicating if the image supports the
	 specified format flag.

	 @param flag Format flag.
	 @return a value indicating if the image supports the
	 specified format flag.
	 */
	@Override
	protected final boolean supportsFormatFlag(int flag) {
		switch (flag) {
			case 1:
			case 2:
				return true;
			default:
				return super.supportsFormatFlag(flag);
		}
	}

	/**
	 Gets the metadata.
	 */
	@Override
	public final XmpPacket getMetadata() {
		synchronized (inverseBlockCache) {
			return encoder.getFormatInfo();
		}
	}

	/**
	 Gets the encoder parameters used to save image.
	 */
	public final JpegEncodeParams getEncoder() {
		return encoder;
	}

	/**
	 Gets default pixel format of source image. Standard encoders should
	 use this format as the output one.
	 @return Default pixel format instance.
	 */
	@Override
	public final PixelFormat getDefaultFormat() {
		synchronized (inverseBlockCache) {
			return JpegImage.createPixelFormat(encoder.getStride(), encoder.getBitDepth() & 0xFF);
		}
	}

	/**
	 Sets the comment.
	 @param value String property value.
	 */
	public final void setComment(String value) {
		synchronized (inverseBlockCache) {
			encoder.setName(value);
		}
	}

	/**
	 Called when this object is being released.
	 */
	@Override
	protected final void onRelease() {
		if (this.getExifData() != null && this.getExifData().getFont() != null) {
			disposables.add(this.getExifData().getFont());
			this.getExifData().setFont(null);
		}

		if (this.getEncoderThumbnail() != null && this.getEncoderThumbnail().getThumbnail() != null) {
			disposables.add(this.getEncoderThumbnail().getThumbnail());
			this.getEncoderThumbnail().releaseThumbnail(null);
		}

		ResizableList.Enumerator<Image2> iterator = disposables.enumerator();
		try {
			while (iterator.hasNext()) {
				DisposableResource od = Conversions.castNullable(iterator.next(), DisposableResource.class);
				if (od != null) {
					od.dispose();
				}
			}
		} finally {
			if (Conversions.isInstanceOf(iterator, Disposable2.class)) {
				iterator.dispose();
			}
		}

		super.onRelease();
	}

	/**
	 Gets image memory estimate in bytes.
	 @return Image memory size property value.
	 */
	@Override
	public final long getMemoryEstimate() {
		return 8L;
	}

	/**
	 Sets the Exif data that can be associated with image.
	 @param value the Exif data that can be associated with image.
	 */
	public final void setExifData(FontSubsetWriter value) {
		synchronized (inverseBlockCache) {
			if (encoder != null && encoder.getHints() != null && encoder.getHints().getFont() != null)
				disposables.addItem(encoder.getHints().getFont());
			if (encoder != null) {
				encoder.setHints(value);
			}
		}

	}

	/**
	 Gets the component count of the default pixel format multiplied by eight.
	 @return Component count times eight.
	 */
	@Override
	public final int getFrameCount() {
		return (getDefaultFormat().getComponentCount() * 8);
	}

	/**
	 Sets the JFIF header that can be associated with image.
	 @param value the JFIF header that can be associated with image.
	 */
	public final void setEncoderThumbnail(JfifHeader value) {
		synchronized (inverseBlockCache) {
			if (encoder != null && encoder.getEncoder() != null && encoder.getEncoder().getThumbnail() != null)
				disposables.add(encoder.getEncoder().getThumbnail());
			if (encoder != null) {
				encoder.setEncoder(value);
			}
		}

	}
}
