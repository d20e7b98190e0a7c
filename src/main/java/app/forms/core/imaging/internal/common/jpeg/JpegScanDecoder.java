/*
 * Decodes the marker segments and scans of a JPEG stream into one byte buffer per image component.
 * decodeBlocks drives the work. decodeSegments reads markers up to the start of scan and fills the
 * shared frame and its preset region. readScanHeader then reads each scan header, and for each
 * scan a BitStreamReader and a PredictiveDecoder write samples through a plane coder into an
 * allocated buffer. When frame.getWidth() is zero each component has its own scan, read in turn;
 * otherwise one scan feeds all components. After each scan the source is stepped back by the bytes
 * the bit reader buffered but did not use, so the next read starts at the right offset.
 */
package app.forms.core.imaging.internal.common.jpeg;

import app.core.lib.engine.exceptions.XmpException;
import imaging.sdk.core.graphics.jfif.Rectangle2;
import app.forms.imaging.core.BitFlags;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.runtime.internal.impl.buffers.BufferProxy;
import sdk.core.framework.graphics.internal.common.memory.ScopeHolder;
import app.forms.core.imaging.media.image.jpeg.IntMath;
import app.forms.core.imaging.media.image.jpeg.JpegMarkerType;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.core.PixelStreamWrapper;

public class JpegScanDecoder extends ScopeHolder {
	/**
	 * Builds the traits for the component description, wraps them with the bit source, and runs
	 * decode on the region before returning, so callers get a decoder already prepared for that
	 * region.
	 */
	private static PredictiveDecoder createBlockDecoder(
		ColorComponent plane,
		Rectangle2 boundary,
		BitStreamReader source)
	{
		AbstractRasterCodec coder = TrueTypeFont.createTraits(plane);
		PredictiveDecoder decoder = new PredictiveDecoder(coder, plane, source);
		decoder.decode(boundary);
		return decoder;
	}

	/**
	 * Requires a leading 0xFF and throws otherwise, then skips any further 0xFF fill bytes so the
	 * marker code is the first byte after them.
	 */
	private static byte readMarker(PixelStreamWrapper src) {
		int id = src.readByte();
		if (id != 0xFF) {
			throw new XmpException("Expected JPEG Marker start byte 0xFF ");
		}

		do {
			id = src.readByte();
		} while (id == 0xFF);

		// markers not known to the marker type are reported as 1
		TypeWrapper markerType = Conversions.getTypeInfo(JpegMarkerType.class);
		if (!BitFlags.hasValue(markerType, (byte)id)) {
			return 1;
		}

		return (byte)id;
	}

	/**
	 * Combines two bytes with the first as the high half, so bytes 0x01 then 0x02 give 258.
	 */
	private static int readUnsignedShort(PixelStreamWrapper src) {
		return (src.readByte() << 8) | src.readByte();
	}

	/**
	 * The product is formed in long so it can be range-checked before narrowing, and bits per
	 * sample round up to whole bytes: 100 by 50 samples at 12 bits gives 100 * 50 * 2 = 10000
	 * bytes.
	 */
	private static int blockByteCount(int strideWidth, int strideBitLength, int bitWidth) {
		long total = (long) strideWidth * strideBitLength * ((bitWidth + 7) / 8);
		if (total < 0 || total > Integer.MAX_VALUE) {
			throw new XmpException("InvalidCompressedData");
		}
		return (int) total;
	}

	/**
	 * Image rectangle; left empty until setDcState supplies one or decodeBlocks fills it from the
	 * frame header.
	 */
	private Rect2 dcState = new Rect2();
	/**
	 * Shared frame description written by decodeSegments and readScanHeader and read by
	 * decodeBlocks.
	 */
	private ColorComponent frame = new ColorComponent();

	public Rect2 getDcState() {
		return dcState;
	}

	public ColorComponent getFrame() {
		return frame;
	}

	/**
	 * Requires the stream to open with the start-of-image marker, then reads segments until the
	 * start-of-scan marker, which is consumed while its header is left for readScanHeader.
	 */
	public void decodeSegments(PixelStreamWrapper src) {
		int markerStart = readMarker(src);
		if (markerStart != StartOfImage) {
			throw new XmpException("Invalid compressed data");
		}

		while (true) {
			byte marker = readMarker(src);
			if (marker == StartOfScan) {
				break;
			}

			// The length counts its own two bytes plus the payload; bytesRead tracks how much of
			// the payload each case consumed so the rest can be skipped.
			int length = readUnsignedShort(src);
			int bytesRead = 0;
			switch (marker) {
				case PresetParameters: {
					bytesRead += 1;
					int lseType = src.readByte();
					if (lseType != 1) {
						String text = "Unknown/unsupported LSE type ";
						String text1 = IntConversions.formatInt(lseType);
						String text2 = " encountered. Only X'01' is supported.";
						throw new XmpException(
							StringUtils2.concatAll(text, text1, text2));
					}

					// Only LSE type 1 gets here; its five 16-bit fields fill a new region that is
					// attached to the frame as its handler.
					Rectangle2 region = new Rectangle2();
					frame.setHandler(region);
					region.setTop(readUnsignedShort(src));
					bytesRead += 2;
					region.setRight(readUnsignedShort(src));
					bytesRead += 2;
					region.setLeft(readUnsignedShort(src));
					bytesRead += 2;
					region.setDepth(readUnsignedShort(src));
					bytesRead += 2;
					region.setBottom(readUnsignedShort(src));
					bytesRead += 2;
					break;
				}
				// Reads precision, line count, multiplier and component count, then three bytes
				// per component, of which only the middle one is kept.
				case StartOfFrame: {
					bytesRead = 0;
					frame.setDataWidth(src.readByte());
					++bytesRead;
					frame.setLineCount(readUnsignedShort(src));
					bytesRead += 2;
					frame.setMultiplier(readUnsignedShort(src));
					bytesRead += 2;
					frame.setCount(src.readByte());
					++bytesRead;
					int planeCount = frame.getCount();
					byte[] sigma = new byte[planeCount];
					byte[] rho = new byte[planeCount];
					frame.setBytes(sigma);
					frame.setRawBytes(rho);

					for (int i = 0; i < planeCount; ++i) {
						src.readByte();

						int packed = src.readByte();
						src.readByte();
						// The high nibble goes to the sigma table and the low nibble to rho, so a
						// byte of 0x21 gives 2 and 1.
						byte samplingFactors = (byte)((packed & 0xFF) >> 4);
						byte selection = (byte)(packed & 0xFF & 0xF);

						sigma[i] = samplingFactors;
						rho[i] = selection;

						bytesRead += 3;
					}
					frame.computeTables();
					break;
				}
				// These segments are skipped whole: with bytesRead at zero, the seek below passes
				// over the full payload.
				case ApplicationData2:
				case ApplicationData14: {
					bytesRead = 0;
					break;
				}
				default: {
					String text = "Unknown/unsupported JPEG marker ";
					String text1 = IntConversions.formatInt(marker);
					String text2 = " encountered.";
					throw new XmpException(StringUtils2.concatAll(text, text1, text2));
				}
			}

			// For example, a frame segment with three components reads 6 + 9 = 15 bytes, so a
			// length of 17 leaves 0 to skip; a negative value means the fields read ran past the
			// declared length.
			int remaining = length - (2 + bytesRead);
			if (remaining < 0) {
				throw new XmpException("InvalidCompressedData");
			}

			// Passes over the unread remainder so the next readMarker starts at the following
			// marker.
			src.seek(remaining, 1);
		}
	}

	public void readScanHeader(boolean markerConsumed, PixelStreamWrapper src) {
		// markerConsumed is true when decodeSegments already read the start-of-scan marker;
		// otherwise both marker bytes are checked here.
		if (!markerConsumed) {
			if (src.readByte() != 0xFF) {
				throw new XmpException("Missing JPEG SOS marker");
			}
			else if (src.readByte() != 0xDA) {
				throw new XmpException("Missing JPEG SOS marker");
			}
		}

		// The header length is read and discarded; the fields are read in a fixed order instead.
		readUnsignedShort(src);
		int componentCount = src.readByte();
		// A scan may hold one component or all of them; any other count is rejected.
		if (componentCount != 1 && componentCount != frame.getCount()) {
			throw new XmpException("Parameter value not supported");
		}

		// component selectors and table selectors are skipped
		for (int i = 0; i < componentCount; ++i) {
			src.readByte();
			src.readByte();
		}

		frame.setNearLossless(src.readByte());
		frame.setInterleaveMode(src.readByte());

		// The last header byte must be zero.
		if (src.readByte() != 0) {
			throw new XmpException("InvalidCompressedData");
		}

		// derive the stride from the image width when none was set
		if (frame.getStride() == 0) {
			int width = dcState.getWidth();
			// Example: 3 components, width 640 and 8-bit data give 3 * 640 * 1 = 1920; when
			// frame.getWidth() is zero only one component is counted.
			int components = frame.getWidth() != 0 ? frame.getCount() : 1;
			frame.setStride(components * width * ((frame.getDataWidth() + 7) / 8));
		}
	}

	/**
	 * Returns one buffer per frame component, indexed like the sigma and rho arrays.
	 */
	public final BufferProxy<Byte>[] decodeBlocks(PixelStreamWrapper src) {
		decodeSegments(src);

		// With no rectangle set beforehand, it covers the whole frame, using the multiplier as
		// width and the line count as height.
		if (dcState.isEmpty()) {
			dcState = new Rect2(
				0, 0,
				frame.getMultiplier(),
				frame.getLineCount());
		}

		int planeCount = frame.getCount();
		BufferProxy<Byte>[] outBuffers = new BufferProxy[frame.getCount()];

		// Passes true because decodeSegments stopped just after the start-of-scan marker.
		readScanHeader(true, src);

		byte[] sigma = frame.getBytes();
		int imageWidth = dcState.getWidth();
		int imageHeight = frame.getMaxValue1() & 0xFF;

		byte[] rho = frame.getRawBytes();
		int blockWidth = dcState.getHeight();
		int blockHeight = frame.getMaxValue() & 0xFF;
		int bitWidth = frame.getDataWidth();

		if (frame.getWidth() == 0) {
			for (int i = 0; i < planeCount; ++i) {
				// Each size scales by the component's factor over the frame maximum and rounds up:
				// factor 1 of maximum 2 with width 101 gives ceil(101 / 2) = 51.
				int hs = sigma[i] & 0xFF;
				int strideBitLength = IntMath.ceilDivide(
					hs * imageWidth, imageHeight);

				int vs = rho[i] & 0xFF;
				int strideWidth = IntMath.ceilDivide(
					vs * blockWidth, blockHeight);

				int totalBlockBytes = blockByteCount(
					strideWidth, strideBitLength, bitWidth);
				outBuffers[i] = getAllocator().allocate(
					Byte.class, totalBlockBytes);

				// A new bit reader is made per scan because each component is coded in its own
				// scan.
				BitStreamReader bitReader = new BitStreamReader(src);
				PredictiveDecoder blockDecoder = createBlockDecoder(
					frame, frame.getHandler(), bitReader);

				RawFilter streamView = BandProcessor.createPlaneCoder(
					i, outBuffers[i].getDelegate(), 0, frame, strideBitLength);

				Rect2 decodeArea = dcState.copy();
				blockDecoder.decodeScan(i, streamView, decodeArea);

				// The bit reader reads ahead, so stepping back by its unused bytes leaves src just
				// after this scan's data.
				int bitReaderBytesLeft = bitReader.getBytesLeft();
				src.seekToOffset(src.getPosition() - bitReaderBytesLeft);

				// Every scan but the last is followed by another header, whose marker has not been
				// read yet.
				if (i < planeCount - 1) {
					readScanHeader(false, src);
				}
			}
		}
		else {
			// All plane coders are built first, since a single scan carries every component.
			RawFilter[] streams = new RawFilter[planeCount];
			for (int i = 0; i < planeCount; ++i) {
				int hs = sigma[i] & 0xFF;
				int strideBitLength = IntMath.ceilDivide(
					hs * imageWidth, imageHeight);

				int vs = rho[i] & 0xFF;
				int strideWidth = IntMath.ceilDivide(
					vs * blockWidth, blockHeight);

				int totalBlockBytes = blockByteCount(
					strideWidth, strideBitLength, bitWidth);
				outBuffers[i] = getAllocator().allocate(
					Byte.class, totalBlockBytes);

				streams[i] = BandProcessor.createPlaneCoder(
					i, outBuffers[i].getDelegate(), 0, frame, strideBitLength);
			}

			BitStreamReader bitReader = new BitStreamReader(src);
			TrueTypeFont blockDecoder = createBlockDecoder(
				frame, frame.getHandler(), bitReader);

			// Values 1 and 2 choose between two decode paths; any other value throws.
			int mode = frame.getWidth();
			if (mode == 1) {
				blockDecoder.addListener(streams, dcState);
			}
			else if (mode == 2) {
				blockDecoder.decodeInterleaved(streams, dcState);
			}
			else {
				throw new ArgumentOutOfRangeException();
			}

			int bitReaderBytesLeft = bitReader.getBytesLeft();
			src.seekToOffset(src.getPosition() - bitReaderBytesLeft);
		}

		return outBuffers;
	}

	/**
	 * Copies the fields of value into the held rectangle instead of keeping the caller's object.
	 */
	public void setDcState(Rect2 value) {
		value.copyTo(dcState);
	}

	/**
	 * Marker codes, compared with the byte returned by readMarker.
	 */
	static final byte StartOfImage = (byte) 0xD8;

	static final byte StartOfScan = (byte) 0xDA;

	static final byte ApplicationData2 = (byte) 0xE2;

	static final byte ApplicationData14 = (byte) 0xEE;

	static final byte StartOfFrame = (byte) 0xF7;

	static final byte PresetParameters = (byte) 0xF8;
}
