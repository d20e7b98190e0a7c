/*
 * Reads the DSC comment lines of an EPS file into an Action image and can write an image's
 * thumbnail back out as Photoshop hex comment lines. Subclasses supply the signature bytes and
 * readImage. parse clears the state, rewinds the stream, checks the signature and only then calls
 * readImage. parseDscLine keeps state in the four fields from one call to the next, so the lines
 * of a Photoshop block must arrive in file order. Each error path calls reset before it throws, so
 * a failed line leaves no partial block behind.
 */
package app.forms.library.imaging.internal.common.eps;

import app.forms.runtime.system.core.convert.ByteStream;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.FormatException;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.AbstractElement;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.util.data.common.lists.ByteList;
import imaging.sdk.engine.core.internal.common.photoshop.PhotoshopImageResource;
import imaging.sdk.engine.core.internal.common.photoshop.PhotoshopThumbnail;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Image2;
import app.forms.core.collections.ResizableList;
import app.sdk.core.internal.eps.Action;
import imaging.sdk.core.graphics.jfif.JpegImage;

import java.text.DateFormat;
import java.text.ParseException;

public abstract class EpsDscParser {

	/**
	 * Bytes decoded from the hex data lines between the begin and end markers; at the end marker
	 * their count must equal metadataSize.
	 */
	private final ByteList resourceBlocks = new ByteList();
	/**
	 * Together with endSeen, this enforces the marker order: begin at most once, end at most once,
	 * and end only after begin.
	 */
	private boolean beginSeen = false;
	private boolean endSeen = false;
	/**
	 * Byte count declared on the begin line.
	 */
	private int metadataSize = 0;

	/**
	 * Wraps the owner's thumbnail in resource 1036 and writes it as a begin line with the byte
	 * length, then data lines of 32 bytes (64 hex digits) each, then an end line. For example, 70
	 * bytes give five lines: begin, lines of 32, 32 and 6 bytes, and end. If there is no owner,
	 * the array is empty.
	 */
	protected static String[] buildHexComments(Action image)
	{
		ResizableList<String> hexComments = new ResizableList<String>();
		if (image.getOwner() != null) {
			PhotoshopThumbnail thumbnail = new PhotoshopThumbnail(image.getOwner());
			PhotoshopImageResource resource = new PhotoshopImageResource((short) 1036, thumbnail.toBytes());
			byte[] psData = resource.toBytes();
			
			int bytesLength = psData.length;
			hexComments.addItem(StringUtils2.concatAll("%BeginPhotoshop:", " ", IntConversions.formatInt(bytesLength)));
			// Index in hexComments of the current data line. It is incremented before the add
			// because index 0 holds the begin line, so at i=0 it becomes 1, the index of the new
			// line.
			int counter = 0;
			// 32 bytes of hex per comment line
			for (int i=0; i<bytesLength; i++) {
				// Masking maps the signed byte to 0..255, and "X2" gives two uppercase hex digits.
				String hex = IntConversions.formatIntPattern(psData[i] & 0xFF, "X2");
				if (i % 32 == 0) {
					counter += 1;
					hexComments.addItem(StringUtils2.concatAll("% ", hex));
				} else {
					String comment = hexComments.get(counter);
					comment += hex;
					hexComments.setItem(counter, comment);
				}
			}

			final String endString = "%EndPhotoshop";
			hexComments.addItem(endString);
		}
		return hexComments.toArray(new String[0]);

	}

	public abstract byte[] toBytes();

	/**
	 * Compares the signature with the stream at its current position without consuming anything.
	 * The position is restored after a mismatch or a match; the early length check returns false
	 * before any byte is read.
	 */
	public boolean matchesAt(AbstractStream stream)
	{
		long startPosition = stream.getPosition();
		byte[] signature = this.toBytes();
		int count = signature.length;
		if (stream.getPosition() + count > stream.getLength()) {
			return false;
		}
		for (int i = 0; i < count; i++) {
			int b = signature[i] & 0xff;
			if (b != stream.readByte()) {
				stream.setPosition(startPosition);
				return false;
			}
		}
		stream.setPosition(startPosition);
		return true;
	}

	/**
	 * Returns true for every line that gets past the marker checks. The Photoshop marker and data
	 * lines update the block state; other lines fill an empty image field from the first matching
	 * DSC comment, and deferred "(atend)" values are skipped.
	 */
	public boolean parseDscLine(String line, Action image)
	{
		boolean lineConsumed = false;

		if (StringUtils2.endsWith(line, "%BeginPhotoshop:")) {
			if (beginSeen) {
				this.reset();
				throw new ArgumentException("BeginPhotoshop DSC comment appears more than once");
			}

			// Parses the text after the marker as the expected byte count.
			this.metadataSize = IntConversions
				.parseInt(StringUtils2.trimWhitespace(StringUtils2.replace(line, "%BeginPhotoshop:", StringUtils2.EMPTY)));
			resourceBlocks.clear();
			beginSeen = lineConsumed = true;

		} else if (StringUtils2.endsWith(line, "%EndPhotoshop")) {
			if (!beginSeen) {
				this.reset();
				throw new ArgumentException("EndPhotoshop DSC comment appeared, but BeginPhotoshop hadn't");
			}
			if (endSeen) {
				this.reset();
				throw new ArgumentException("EndPhotoshop DSC comment appears more than once");
			}

			endSeen = lineConsumed = true;

			// Having both markers but no data lines is rejected before the size comparison.
			if (resourceBlocks.size() == 0) {
				this.reset();
				throw new ArgumentException(
					"Begin(End)Photoshop DSC comments appeared, but Image resource block is invalid");
			}
			if (resourceBlocks.size() != this.metadataSize) {
				this.reset();
				throw new ArgumentException(
					StringUtils2.format("BeginPhotoshop metadata size argument was {0}, but actual size is {1}",
						this.metadataSize, resourceBlocks.size()));
			}

			// Only the first resource with id 1033 or 1036 is used. Its JPEG thumbnail becomes the
			// owner, and the raw data is then rebuilt as ASCII hex comment lines from that owner.
			ResizableList<PhotoshopImageResource> imageResources = PhotoshopImageResource
				.parse(resourceBlocks.toArray());
			int resourceCount = imageResources.size();

			for (int i = 0; i < resourceCount; i++) {
				PhotoshopImageResource resource = imageResources.get(i);
				if (resource.getResourceId() == 1033
					|| resource.getResourceId() == 1036) {
					PhotoshopThumbnail thumbnail = PhotoshopThumbnail.parse(resource.getData());
					image.setOwner(Conversions.castNullable(
						Image2.loadFromSource(new ByteArraySource(thumbnail.getJpegData())),
						JpegImage.class));

					TextBuilder sb = new TextBuilder();
					for (String comment : buildHexComments(image)) {
						sb.appendLine(comment);
					}
					image.setRawData(Encoding.getAscii().encodeString(sb.toString()));
					break;
				}

			}
		} else if (beginSeen && !endSeen && StringUtils2.endsWith(line, "%")
			&& !StringUtils2.endsWith(line, "%!") && !StringUtils2.endsWith(line, "%%")) {
			// hex data line of the Photoshop resource block
			line = StringUtils2.trimWhitespace(StringUtils2.replace(line, "%", StringUtils2.EMPTY));
			// A data line is consumed even if decoding it throws later.
			lineConsumed = true;

			int numBytes = line.length();
			// The limit is counted in hex characters after the % signs and whitespace are removed;
			// a 64-character line from buildHexComments decodes to 32 bytes.
			if (numBytes > 255) {
				this.reset();
				throw new ArgumentOutOfRangeException(
					StringUtils2.concatAll("Hex string length max value is 255, actual is ", IntConversions.formatInt(numBytes)));
			}

			// Each two-digit pair becomes one byte; for example, "1F" gives 0x1F.
			for (int i = 0; i < numBytes; i += 2) {
				String pair = StringUtils2.substringRange(line, i, 2);
				byte b = ByteStream.parseByteBase(pair, 16);
				resourceBlocks.add(b);
			}
		}

		// Consumed lines return here so that marker and data lines never reach the header checks
		// below.
		if (lineConsumed) {
			return true;
		}

		if (StringUtils2.isNullOrEmpty(image.getHeader()) && StringUtils2.endsWith(line, "%!")) {
			String value = StringUtils2.trimWhitespace(StringUtils2.replace(line, "%!", StringUtils2.EMPTY));
			if (!"(atend)".equals(value)) {
				image.setHeader(value);
			}
		} else if (StringUtils2.isNullOrEmpty(image.getTimestamp())
			&& StringUtils2.endsWith(line, "%%CreationDate:")) {
			String value = StringUtils2
				.trimWhitespace(StringUtils2.replace(line, "%%CreationDate:", StringUtils2.EMPTY));
			if (!"(atend)".equals(value)) {
				image.setTimestamp(value);
				// The parentheses are removed before the text is parsed with the default date
				// format.
				value = StringUtils2.replace(StringUtils2.replace(value, "(", StringUtils2.EMPTY), ")",
					StringUtils2.EMPTY);
				// Taken before parsing so it can serve as the fallback: if parsing fails, both the
				// creation time and the timestamp are replaced with this value.
				BlockCodec dt = BlockCodec.now();
				try {
					DateFormat fmt = DateFormat.getDateInstance();
					java.util.Date tempDate = fmt.parse(value);
					image.setCreationTime(BlockCodec.fromJavaDate(tempDate));
				} catch (FormatException | ParseException e) {
					image.setCreationTime(dt);
					image.setTimestamp(dt.toString());
				}
			}
		} else if (StringUtils2.isNullOrEmpty(image.getDescription()) && StringUtils2.endsWith(line, "%%Title:")) {
			String title = StringUtils2.trimWhitespace(StringUtils2.replace(line, "%%Title:", StringUtils2.EMPTY));
			if (!"(atend)".equals(title)) {
				image.setDescription(title);
			}
		} else if (StringUtils2.isNullOrEmpty(image.getCreator()) && StringUtils2.endsWith(line, "%%Creator:")) {
			String encoder = StringUtils2.trimWhitespace(StringUtils2.replace(line, "%%Creator:", StringUtils2.EMPTY));
			if (!"(atend)".equals(encoder)) {
				image.setCreator(encoder);
			}
		} else if (image.getResolution() == null && StringUtils2.endsWith(line, "%%Pages:")) {
			String temp = StringUtils2.trimWhitespace(StringUtils2.replace(line, "%%Pages:", StringUtils2.EMPTY));
			if (!"(atend)".equals(temp)) {
				// The page count is stored through setResolution, and only while that value is
				// still null.
				image.setResolution(IntConversions.parseInt(temp));
			}
		} else if (image.getPosition().isOrigin() && image.getSize().isOrigin()
			&& StringUtils2.endsWith(line, "%%BoundingBox:")) {
			String temp = StringUtils2.trimWhitespace(StringUtils2.replace(line, "%%BoundingBox:", StringUtils2.EMPTY));
			if ("(atend)".equals(temp)) {
				this.reset();
				throw new ArgumentException(StringUtils2.concatAll("BoundingBox arguments are not valid. BoundingBox line: ", line));
			}
			// The raw coordinate text is kept through setCopyright before it is parsed.
			image.setCopyright(temp);

			// parse the barebones coords from the temp string
			String[] split = StringUtils2.splitByChar(temp, ' ');
			String[] coordinates = new String[4];
			int index = 0;
			for (String value : split) {
				if (index >= coordinates.length) {
					break;
				}
				if (!StringUtils2.isNullOrEmpty(value)) {
					coordinates[index] = value;
					index += 1;
				}
			}
			// Fewer than four coordinates makes the line invalid.
			if (index < 4) {
				this.reset();
				throw new ArgumentException(StringUtils2.concatAll("BoundingBox arguments are not valid. BoundingBox line: ", line));
			}
			image.setPosition(new Point2(
				IntConversions.parseInt(coordinates[0]),
				IntConversions.parseInt(coordinates[1])));
			image.setSize(new Point2(
				IntConversions.parseInt(coordinates[2]),
				IntConversions.parseInt(coordinates[3])));
		}

		return true;
	}

	/**
	 * Returns null when the stream does not start with the signature.
	 */
	public Action parse(AbstractStream stream)
	{
		this.reset();
		stream.setPosition(0L);
		Action image = null;
		if (this.matchesAt(stream)) {
			image = this.readImage(stream);
		}
		return image;
	}

	protected abstract Action readImage(AbstractStream stream);

	/**
	 * Clears only the Photoshop block state; fields already set on an image are kept.
	 */
	public void reset()
	{
		metadataSize = 0;
		beginSeen = endSeen = false;
		resourceBlocks.clear();
	}

}
