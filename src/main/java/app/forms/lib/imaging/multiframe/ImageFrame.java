/*
 * Reads a DICOM header from a stream and collects the image settings it needs. It skips an
 * optional 128-byte preamble and its "DICM" marker, then reads elements until it reaches pixel
 * data or the stream ends. readTagHeader decodes each element header into the shared fields
 * currentTag, vrCode, valueLength and skipTag. read() then either stores known values in fields or
 * hands the element to recordValue, which consumes or skips the value and logs a "label: value"
 * line. recordValue, readUnknownValue and read share the endOfData flag. Call read() before the
 * getters or getPagedDecoder, because until then they return constructor defaults or null.
 */
package app.forms.lib.imaging.multiframe;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.lib.clr.system.globalization.FormatSymbols;
import app.forms.dicom.parser.core.syntax.StreamValueReader;
import app.forms.dicom.parser.core.syntax.ValueReader;
import app.forms.dicom.parser.core.syntax.TransferSyntax;
import app.forms.dicom.parser.core.syntax.StreamValueReader2;
import app.forms.dicom.parser.core.syntax.TransferSyntaxes;
import app.forms.imaging.core.internal.parsing.VrDictionary;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.Conversions;
import imaging.engine.lib.core.internal.codecs.dicom.PagedDecoder;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.DisposableResource;
import app.forms.core.collections.ResizableList;

/**
 * Parses DICOM frame-reading tags from an {@link AbstractStream} such as a file.
 */
public final class ImageFrame extends DisposableResource {
	private int offset;
	private int height;
	private int width;
	private int planarConfig;
	private double windowCenter;
	private double windowWidth;
	private double intercept;
	private double slope;
	private int frameCount;
	/**
	 * Grows by concatenation each time a pixel data element is handled; it is null until the first
	 * one.
	 */
	private byte[] pixelData;
	private byte[] byteDataA;
	private byte[] byteDataB;
	private byte[] byteDataC;
	private String stringValue;
	private int samplesPerPixel;
	/**
	 * Receives one "label: value" string for every element that recordValue formats to a non-empty
	 * text.
	 */
	private final ResizableList<String> messages = new ResizableList<>();
	private AbstractStream stream;
	/**
	 * Replaced by setValueReader, so every later read uses whichever reader implementation was
	 * chosen last.
	 */
	private ValueReader reader;
	private PagedDecoder pagedDecoder;

	private int pixelRepresentation;

	/**
	 * @return the slope
	 */
	public final double getSlope() {
		return slope;
	}

	/**
	 * @return the intercept
	 */
	public final double getIntercept() {
		return intercept;
	}

	/**
	 * @return the pixelRepresentation
	 */
	public final int getPixelRepresentation() {
		return pixelRepresentation;
	}

	/**
	 * @return the windowCenter
	 */
	public final double getWindowCenter() {
		return windowCenter;
	}

	/**
	 * @return the windowWidth
	 */
	public final double getWindowWidth() {
		return windowWidth;
	}

	/**
	 * @return the bitsAllocated
	 */
	public final int getBitsAllocated() {
		return bitsAllocated;
	}

	/**
	 * @return the height
	 */
	public final int getHeight() {
		return height;
	}

	/**
	 * @return the width
	 */
	public final int getWidth() {
		return width;
	}

	/**
	 * @return the frameCount
	 */
	public final int getFrameCount() {
		return frameCount;
	}

	/**
	 * @return the decoded
	 */
	public final boolean isDecoded() {
		return decoded;
	}

	/**
	 * @return the offset
	 */
	public final int getOffset() {
		return offset;
	}

	/**
	 * @param windowCenter
	 *            the windowCenter to set
	 */
	public final void setWindowCenter(double windowCenter) {
		this.windowCenter = windowCenter;
	}

	/**
	 * @param windowWidth
	 *            the windowWidth to set
	 */
	public final void setWindowWidth(double windowWidth) {
		this.windowWidth = windowWidth;
	}

	/**
	 * @param decoded
	 *            the decoded to set
	 */
	public final void setDecoded(boolean decoded) {
		this.decoded = decoded;
	}

	/**
	 * @return the planarConfig
	 */
	public final int getPlanarConfig() {
		return planarConfig;
	}

	/**
	 * @return the samplesPerPixel
	 */
	public final int getSamplesPerPixel() {
		return samplesPerPixel;
	}

	/**
	 * @return the stringValue
	 */
	public final String getStringValue() {
		return stringValue;
	}

	/**
	 * @return the pagedDecoder
	 */
	public final PagedDecoder getPagedDecoder() {
		return pagedDecoder;
	}

	/**
	 * @return the byteDataA
	 */
	public final byte[] getByteDataA() {
		return byteDataA;
	}

	/**
	 * @return the byteDataB
	 */
	public final byte[] getByteDataB() {
		return byteDataB;
	}

	/**
	 * @return the byteDataC
	 */
	public final byte[] getByteDataC() {
		return byteDataC;
	}

	/**
	 * Constructor
	 * 
	 * @param stream
	 *            The input stream.
	 */
	public ImageFrame(AbstractStream stream) {
		this.stream = stream;
		// These defaults apply until the matching element is parsed. A file without a
		// bits-allocated element reports 16, and a file without a rescale slope keeps slope 1.
		bitsAllocated = 16;
		bigEndian = false;
		// Reads start with StreamValueReader; readTagHeader switches to the other reader only
		// after a big-endian transfer syntax has been seen.
		setValueReader(true);
		slope = 1;
		setDecoded(false);
		windowCenter = 0.0;
		windowWidth = 0.0;
		planarConfig = 0;
	}

	private int bitsAllocated;
	private boolean bigEndian;
	/**
	 * Formats the number as text and reuses recordValue, so integer elements get the same
	 * end-of-data check and label lookup as string elements.
	 */
	private void recordIntValue(AbstractStream stream, int tag, int value) {
		recordValue(stream, tag, ByteStream.toStringFromInt32(value));
	}

	/**
	 * Holds the element tag as (group << 16) | element. For example, group 0x0028 and element
	 * 0x0010 give 0x00280010; -1 means no tag has been read.
	 */
	private int currentTag;
	private boolean decoded;

	/**
	 * Leaves the stream at the first value byte and sets currentTag, vrCode, valueLength and
	 * skipTag, which the next recordValue or read() step depends on.
	 */
	private boolean readTagHeader(AbstractStream stream) {
		boolean intValue = false;
		int groupWord = reader.readUnsignedShort(stream);
		// Group 0x0008 read with swapped bytes: switch the reader
		if ((groupWord == 0x0800) && bigEndian) {
			// When a big-endian syntax is active, a group word that reads as 0x0800 is taken as
			// group 0x0008 read with the wrong byte order, so the reader is swapped before the
			// element word is read.
			setValueReader(false);
		}

		currentTag = (groupWord << 16) | reader.readUnsignedShort(stream);
		byte[] header = new byte[4];
		stream.read(header, 0, 4);
		int tagLength;
		// The first two header bytes are read as ASCII VR letters. For example, "US" is 0x55,
		// 0x53, which gives 0x5553.
		vrCode = ((header[0] & 0xff) << 8) + (header[1] & 0xff);
		switch (vrCode) {
		case 0x4F42: // OB
		case 0x4F57: // OW
		case 0x5351: // SQ
		case 0x554E: // UN
		case 0x5554: // UT
			// These VRs are followed by two reserved bytes and then a 4-byte length read from the
			// stream. If both reserved bytes are nonzero, the header is treated as implicit VR and
			// its four bytes are taken as the length.
			if ((header[2] != 0) && (header[3] != 0)) {
				vrCode = 0x2D2D; // implicit VR
				tagLength = reader.bytesToInt(header, 4);
				break;
			} else {
				tagLength = reader.readInt(stream);
			}
			break;
		case 0x3F3F: // ??
		case 0x4145: // AE
		case 0x4153: // AS
		case 0x4154: // AT
		case 0x4353: // CS
		case 0x4441: // DA
		case 0x4453: // DS
		case 0x4454: // DT
		case 0x4644: // FD
		case 0x464C: // FL
		case 0x4953: // IS
		case 0x4C4F: // LO
		case 0x4C54: // LT
		case 0x504E: // PN
		case 0x5254: // RT
		case 0x5348: // SH
		case 0x534C: // SL
		case 0x5353: // SS
		case 0x5354: // ST
		case 0x544D: // TM
		case 0x5549: // UI
		case 0x554C: // UL
		case 0x5553: // US
			// For short-form VRs, the length is decoded from the header with
			// reader.bytesToInt(header, 2), and no further bytes are read.
			tagLength = reader.bytesToInt(header, 2);
			break;
		default:
			// Unknown letters mean there was no VR, so all four header bytes are treated as an
			// implicit-VR length. 0x2D2D then marks the VR as still unknown.
			vrCode = 0x2D2D; // implicit VR
			tagLength = reader.bytesToInt(header, 4);
			break;
		}
		valueLength = tagLength;
		// An undefined length (-1) is recorded as 0. Every element except pixel data is flagged so
		// that read() routes it through recordValue.
		if (tagLength == -1) {
			valueLength = 0;
			skipTag = currentTag != 0x7FE00010;
		} else {
			if ((tagLength == 13) && !oddLocations)
				valueLength = 10;
		}

		// The result only reports whether a tag was set; read() and checkPreamble ignore it and
		// inspect the fields instead.
		intValue = currentTag != -1;
		return intValue;
	}

	/**
	 * Checks the whole value against the stream first, so an element that runs past the end sets
	 * endOfData and records nothing.
	 */
	private void recordValue(AbstractStream stream, int tag, String value) {
		String message = StringUtils2.EMPTY;
		// End of data?
		if (valueLength < 0 || ((this.stream.getPosition() + valueLength) > stream.getLength())) {
			endWithEmpty();
			return;
		}

		// Item and sequence delimiters carry no value
		if (tag == 0xFFFEE00D ||
				tag == 0xFFFEE0DD) {
			// Item and sequence delimiters end an undefined-length run, so skipTag is cleared and
			// normal per-tag handling resumes.
			skipTag = false;
			return;
		}

		String desc = StringUtils2.EMPTY;
		// Dictionary entries start with two VR letters followed by a label. For an implicit-VR
		// element, those letters replace 0x2D2D so the VR switch below can pick a reader.
		if (VrDictionary.table().containsKey(tag))
		{
			desc = VrDictionary.table().get(tag);
			if (desc != null && vrCode == 0x2D2D)
				vrCode = (desc.charAt(0) << 8) + desc.charAt(1);
		}

		// When the caller has already read the value, only the label is logged (the part of the
		// entry after its VR letters). With no label text, ": value" is logged instead.
		if (value != null && desc != null) {
			if (desc.length() > 2)
				message = StringUtils2.substringFrom(desc, 2);
			else
				message = StringUtils2.concatAll("", ": ", value);
		} else {
			switch (vrCode) {
			// String
			case 0x2D2D:
			case 0x4145: // AE
			case 0x4153: // AS
			case 0x4154: // AT
			case 0x4353: // CS
			case 0x4441: // DA
			case 0x4453: // DS
			case 0x4454: // DT
			case 0x4953: // IS
			case 0x4C4F: // LO
			case 0x4C54: // LT
			case 0x504E: // PN
			case 0x5348: // SH
			case 0x5354: // ST
			case 0x544D: // TM
			case 0x5549: // UI

				// String VRs read valueLength characters as the message text.
				if ((stream.getPosition() + valueLength) > stream.getLength()) {
					endWithEmpty();
					return;
				}
				message = reader.readString(valueLength, stream);
				break;

			// Floats.
			case 0x4644: // FD
			case 0x464C: // FL
				// Float values are skipped one byte at a time, which keeps the stream aligned. The
				// message then becomes the passed value, which is null on this path, so nothing is
				// logged.
				for (int j = 0; j < valueLength; j++) {
					if ((stream.getPosition() + 1L) > stream.getLength()) {
						endWithEmpty();
						return;
					}
					reader.readByte(stream);
				}
				message = value;
				break;
			// Sequence
			case 0x5351: {
				// Only icon image sequences and private groups are skipped.
				if (tag == 0x00880200 || ((tag >> 16) & 1) != 0) {
					// Only this tag or an odd group number has its sequence value skipped. Any
					// other sequence leaves the stream at its first item, so the following loop
					// passes read the nested elements as ordinary tags.
					String[] result = {null};
					boolean skipped = readUnknownValue(result);
					message = result[0];
					if (!skipped)
						return;
				}
				break;
			}
			// Integer
			case 0x5553: // US

				// A single US value is logged as one number. Longer values are logged as a
				// space-separated list; for example, a length of 6 gives three numbers.
				if (valueLength == 2) {
					if ((stream.getPosition() + 2L) > stream.getLength()) {
						endWithEmpty();
						return;
					}
					message = ByteStream.toStringFromInt32(reader
							.readUnsignedShort(stream));
				} else {
					message = StringUtils2.EMPTY;
					int number = valueLength / 2;
					for (int i = 0; i < number; i++) {
						if ((stream.getPosition() + 2L) > stream.getLength()) {
							endWithEmpty();
							return;
						}
						message = StringUtils2.concat(message, StringUtils2
								.concatAll(
										ByteStream.toStringFromInt32(reader
												.readUnsignedShort(stream)),
										" "));
					}
				}
				break;

			// Any other VR has its bytes skipped without being decoded. If the stream ends first,
			// recordValue returns before logging.
			default: {
				String[] result = {null};
				boolean skipped = readUnknownValue(result);
				message = result[0];
				if (!skipped)
					return;
				break;
			}
			}

			// The value read above is logged only with a dictionary label; without one, the
			// message is cleared.
			if (!StringUtils2.isNullOrEmpty(desc) && desc.length() > 2 && !StringUtils2.isNullOrEmpty(message))
				message = StringUtils2.concatAll(StringUtils2.substringFrom(desc, 2), ": ", message);
			else
				message = StringUtils2.EMPTY;
		}

		if (!StringUtils2.equalsSafe(message, StringUtils2.EMPTY)) {
			messages.add(message);
		}
	}

	/** Skips the current value; false when the stream ends first. */
	private boolean readUnknownValue(String[] result) {
		// Returns the message through result[0] and reports success separately, so callers can
		// tell a clean skip from running out of data.
		for (int i = 0; i < valueLength; i++) {
			if ((stream.getPosition() + 1L) > stream.getLength()) {
				result[0] = endWithEmpty();
				return false;
			}
			reader.readByte(stream);
		}
		result[0] = StringUtils2.EMPTY;
		return true;
	}

	private void setValueReader(boolean selector) {
		// true selects StreamValueReader and false selects StreamValueReader2; each call discards
		// the previous reader.
		reader = (selector) ? new StreamValueReader()
				: new StreamValueReader2();
	}

	/**
	 * Set by readTagHeader for undefined-length elements, and cleared again when recordValue meets
	 * a delimiter tag.
	 */
	private boolean skipTag;
	private boolean oddLocations;

	/** True when the current value lies within the remaining stream. */
	private boolean valueFits(AbstractStream stream) {
		// A negative length never fits, so malformed lengths are caught before any bytes are read.
		return valueLength >= 0
				&& (stream.getPosition() + valueLength) <= stream.getLength();
	}

	/**
	 * Returns the empty string so callers can assign the result directly as the message while also
	 * flagging end of data.
	 */
	private String endWithEmpty() {
		endOfData = true;
		return StringUtils2.EMPTY;
	}

	private int vrCode;
	private boolean endOfData;

	private int valueLength;
	private int pixelDataLength;
	public final boolean read() {
		int tag;
		// currentTag is reset so that checks made before the first header are not misled by a tag
		// from an earlier call.
		currentTag = -1;
		boolean ok = true;
		boolean parseHeader = true;

		samplesPerPixel = 1;
		stringValue = StringUtils2.EMPTY;

		// Check for DICM header
		stream.seek(128L, 0);
		String header = reader.readString(4, stream);
		// When the four bytes at offset 128 are "DICM", parsing continues right after them at
		// offset 132. Otherwise the file is read from offset 0, as a file with no preamble.
		if (!"DICM".equals(header)) {
			stream.seek(0L, 0);
		}

		// Parse tags
		while (parseHeader) {
			readTagHeader(stream);
			// A header that ends exactly at the end of the stream means no pixel data was found,
			// so read() returns false.
			if (stream.getPosition() != stream.getLength()) {
				if ((stream.getPosition() & 1L) != 0L) {
					oddLocations = true;
				}
				if (!skipTag) {
					tag = currentTag;
					// Every value except pixel data must fit in the remaining stream before it is
					// read, so truncated files stop here with ok false.
					if (tag != 0x7FE00010 && !valueFits(stream)) {
						endWithEmpty();
						ok = false;
						break;
					}
					switch (tag) {
					case 0x00020010: // Transfer syntax UID
						String tsUid = reader.readString(valueLength, stream);

						recordValue(stream, currentTag, tsUid);
						// A UID containing this string switches the byte order used for later
						// tags. The UID is also turned into the TransferSyntax that
						// getTransferSyntax returns.
						if (StringUtils2.indexOfCulture(tsUid,
								"1.2.840.10008.1.2.2") >= 0) {
							bigEndian = true;
						}

						transferSyntax = TransferSyntaxes.fromUid(tsUid);
						break;
					case 0x00080060: // Modality
					case 0x00180050: // Slice thickness
					case 0x00180088: // Spacing between slices
					case 0x00280030: // Pixel spacing
						String text = reader.readString(valueLength, stream);
						recordValue(stream, currentTag, text);
						break;
					case 0x00280002: // Samples per pixel
						samplesPerPixel = reader.readUnsignedShort(stream);
						recordIntValue(stream, currentTag, samplesPerPixel);
						break;
					case 0x00280004: // Photometric interpretation
						stringValue = StringUtils2.trimWhitespace(reader.readString(valueLength, stream));
						recordValue(stream, currentTag, stringValue);
						break;
					case 0x00280006: // Planar configuration
						planarConfig = reader.readUnsignedShort(stream);

						recordIntValue(stream, currentTag, planarConfig);
						break;
					case 0x00280100: // Bits allocated
						bitsAllocated = reader.readUnsignedShort(stream);

						recordIntValue(stream, currentTag, bitsAllocated);
						break;
					case 0x00280010: // Rows
						height = reader.readUnsignedShort(stream);
						recordIntValue(stream, currentTag, height);
						break;
					case 0x00280011: // Columns
						width = reader.readUnsignedShort(stream);
						recordIntValue(stream, currentTag, width);
						break;
					case 0x00280008: // Number of frames
						String frames = reader.readString(valueLength, stream);
						recordValue(stream, currentTag, frames);
						double df = ByteStream.toDoubleFromString(frames, FormatSymbols.forLocale(java.util.Locale.US));
						// Only counts above 1 are stored, so single-frame files keep frameCount at
						// 0. For example, "1" leaves 0 and "12" stores 12.
						if (df > 1) {
							frameCount = Conversions.doubleToInt(df);
						}
						break;
					case 0x00281050: // Window center
						String halfwidth = reader.readString(valueLength, stream);
						// Only the text after the first backslash is kept for a multi-valued
						// center. For example, "40\50" gives 50.0.
						int wIze = StringUtils2.indexOfChar(halfwidth, '\\');
						if (wIze != -1) {
							wIze += 1;
							halfwidth = StringUtils2.substringFrom(halfwidth,
									wIze);
						}
						windowCenter = ByteStream.toDoubleFromString(halfwidth, FormatSymbols.forLocale(java.util.Locale.US));
						recordValue(stream, currentTag, halfwidth);
						break;
					case 0x00280103: // Pixel representation
						pixelRepresentation = reader.readUnsignedShort(stream);
						recordIntValue(stream, currentTag, pixelRepresentation);
						break;
					case 0x00281051: // Window width
						String wnwdth = reader.readString(valueLength, stream);
						if (wnwdth == null)
							wnwdth = StringUtils2.EMPTY;
						int windowSize = StringUtils2.indexOfChar(wnwdth, '\\');
						// The pre-increment moves the index past the backslash, and substringFrom
						// is called only if that index is within the string.
						if ((windowSize != -1) && (wnwdth.length() >= ++windowSize)) {
							wnwdth = StringUtils2
									.substringFrom(wnwdth, windowSize);
						}
						windowWidth = ByteStream.toDoubleFromString(wnwdth, FormatSymbols.forLocale(java.util.Locale.US));
						recordValue(stream, currentTag, wnwdth);
						break;
					case 0x00281052: // Rescale intercept
						String interceptText = reader.readString(valueLength, stream);
						intercept = ByteStream.toDoubleFromString(interceptText, FormatSymbols.forLocale(java.util.Locale.US));
						recordValue(stream, currentTag, interceptText);
						break;
					case 0x00281053: // Rescale slope
						String slopeText = reader.readString(valueLength, stream);
						slope = ByteStream.toDoubleFromString(slopeText, FormatSymbols.forLocale(java.util.Locale.US));
						recordValue(stream, currentTag, slopeText);
						break;
					case 0x00281201: // Red palette data
						byteDataA = reader.readSwappedBytes(
								valueLength, stream);
						// The logged value is half the byte length, so 512 bytes of palette data
						// log 256.
						recordIntValue(stream, currentTag, valueLength / 2);
						break;
					case 0x00281202: // Green palette data
						byteDataB = reader.readSwappedBytes(
								valueLength, stream);
						recordIntValue(stream, currentTag, valueLength / 2);
						break;
					case 0x00281203: // Blue palette data
						byteDataC = reader.readSwappedBytes(
								valueLength, stream);
						recordIntValue(stream, currentTag, valueLength / 2);
						break;
					case 0x7FE00010: // Pixel data
					{
						parseHeader = false;

						int len = (int) stream.getPosition();
						byte[] arr1 = new byte[len];
						pixelDataLength = (int) stream.getPosition();
						// offset stores the stream position right after the pixel data header,
						// where its value begins.
						offset = (int) stream.getPosition();

						recordIntValue(stream, currentTag,
								(int) stream.getPosition());
						stream.setPosition(0L);
						stream.read(arr1, 0, pixelDataLength);

						// A first pixel data element becomes pixelData directly; any later one is
						// appended after the existing bytes.
						if (pixelData == null)
							pixelData = arr1;
						else {
							byte[] newData = new byte[pixelData.length + len];
							System.arraycopy(pixelData, 0, newData, 0,
									pixelData.length);
							System.arraycopy(arr1, 0, newData,
									pixelData.length, len);
							pixelData = newData;
						}
					}
					break;
					default: {
						// Any tag without its own case is still consumed by recordValue. If
						// recordValue reaches the end of the stream, parsing stops and read()
						// reports failure.
						recordValue(stream, tag, null);
						if (endOfData) {
							ok = false;
							parseHeader = false;
						}
						break;
					}
					}
				} else {
					// Elements inside an undefined-length run are consumed one by one until a
					// delimiter clears skipTag.
					recordValue(stream, currentTag, null);
					if (endOfData) {
						ok = false;
						break;
					}
				}
			} else {
				ok = false;
				break;
			}
		}

		// The decoder is built and its page table is read even when parsing failed, so
		// getPagedDecoder is non-null after every read().
		pagedDecoder = PagedDecoder.forFormat(this);
		pagedDecoder.readPageTable(stream);
		return ok;
	}

	/**
	 * Compared against currentTag in the same (group << 16) | element form that readTagHeader
	 * builds.
	 */
	private final int acrNemaImplicitVR = 524288;
	private TransferSyntax transferSyntax = new TransferSyntax();

	public final boolean checkPreamble() {
		// Reads one header from the current position, which moves the stream and overwrites
		// currentTag and valueLength.
		readTagHeader(stream);

		if (currentTag == acrNemaImplicitVR && valueLength == 4)
			return true;

		// Check for DICM header
		stream.seek(128L, 0);
		// If the first header does not match, the file counts as DICOM only when the marker sits
		// at offset 128. The stream is left just after those four bytes.
		return "DICM".equals(reader.readString(4, stream));
	}

	public final TransferSyntax getTransferSyntax() {
		// Returns a copy, so callers cannot change the transfer syntax held by this frame.
		return transferSyntax.copy();
	}

	@Override
	protected final void onRelease() {
		// The decoder exists only after read(), so the null check covers frames that were released
		// without being read.
		if (pagedDecoder != null)
			pagedDecoder.dispose();

		super.onRelease();
	}

}
