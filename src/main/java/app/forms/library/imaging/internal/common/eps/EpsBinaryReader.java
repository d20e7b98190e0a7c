package app.forms.library.imaging.internal.common.eps;

import app.forms.runtime.system.core.convert.ByteStream;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.port.system.core.io.StringInput;
import app.forms.common.runtime.interop.system.core.ByteConverter;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.platform.io.AbstractStream;
import app.sdk.core.internal.eps.Action;
import app.forms.imaging.eps.ResourceArchive;

/**
 * EPS Binary Format Reader
 * 
 * EPS Files can start with binary section which contains additional data about EPS document. Binary sections starts with
 * 4 bytes with values: 0xC5, 0xD0, 0xD3, 0xC6. This class reads the PostScript header and the WMF and TIFF sections
 * of that binary data.
 */
public class EpsBinaryReader extends EpsDscParser
{

	/** The magic bytes for eps format. */
	public static final byte[] MAGIC = new byte[] {(byte) 0xC5, (byte) 0xD0, (byte) 0xD3, (byte) 0xC6};

	/**
	 * Returns the shared MAGIC array itself, not a copy, so callers must not modify it.
	 */
	@Override
	public byte[] toBytes()
	{
		return MAGIC;
	}

	/**
	 * Reads the PostScript.
	 *
	 * @param postScript  The post script.
	 * @param data  The data.
	 * @return  The filled data, or null if no version was found
	 */
	public ResourceArchive readPostScript(String postScript, ResourceArchive data)
	{
		StringInput stringReader = new StringInput(postScript);
		try
		{
			// The empty loop body is intended: parsing stops at end of input or at the first line
			// parseDscLine rejects.
			for (
			String line = stringReader.readLine();
			line != null && parseDscLine(line, data);
			line = stringReader.readLine()
			)
			{
			}

			// if at least version not found, assume it's invalid
			if (StringUtils2.isNullOrEmpty(data.getHeader()))
				return null;
		}
		finally
		{
			// Runs on the early null return as well, so the reader is always disposed.
			stringReader.dispose();
		}
		return data;
	}

	/**
	 * Creates the post script header.
	 *
	 * @param data  The post script.
	 * @return  The header data
	 */
	public String buildPostScriptHeader(ResourceArchive data)
	{
		// data must be not null
		if (data == null)
		{
			// Reset before throwing so a pooled reader is not left holding partial state.
			reset();
			throw new ArgumentNullException("Can't get PostScript string from null EPS binary object");
		}

		TextBuilder builder = new TextBuilder();

		// add 'PS' format version
		if (!StringUtils2.isNullOrEmpty(data.getHeader()))
			builder.appendLine(StringUtils2.concatAll("%!", data.getHeader()));

		// add title
		if (!StringUtils2.isNullOrEmpty(data.getDescription()))
			builder.appendLine(StringUtils2.concatAll("%%Title:", " ", data.getDescription()));

		// add creator
		if (!StringUtils2.isNullOrEmpty(data.getCreator()))
			builder.appendLine(StringUtils2.concatAll("%%Creator:", " ", data.getCreator()));

		// add creation date
		if (!StringUtils2.isNullOrEmpty(data.getTimestamp()))
			builder.appendLine(StringUtils2.concatAll("%%CreationDate:", " ", data.getTimestamp()));

		// create and add bounding box
		if (data.getSize() != null && data.getPosition() != null)
		{
			// create bounding box
			data.setCopyright(StringUtils2.format("{0} {1} {2} {3}"
				, data.getPosition().getCoordX()
				, data.getPosition().getCoordY()
				, data.getSize().getCoordX()
				, data.getSize().getCoordY()
				));

			// write bounding box
			builder.appendLine(StringUtils2.concatAll("%%BoundingBox:", " ", data.getCopyright()));
		}

		// and number of pages
		if (data.getResolution() != null)
		{
			// Pages is not a string, so concatObjects is used here instead of concatAll.
			builder.appendLine(StringUtils2.concatObjects("%%Pages:", " ", data.getResolution()));
		}

		// finalize all this
		builder.appendLine("%%EndComments");
		// These section markers are always written, so the header is never empty even when no
		// field is set.
		builder.appendLine("%%BeginProlog");
		builder.appendLine("%%EndProlog");
		builder.appendLine("%%BeginSetup");
		builder.appendLine("%%EndSetup");

		// return the string
		return builder.toString();
	}

	@Override
	protected final Action readImage(AbstractStream stream)
	{
		// convert stream to byte array
		final byte[] data = new byte[(int) stream.getLength()];
		stream.read(data, 0, data.length);

		// perform parsing
		return parseBytes(data);
	}

	/**
	 * Parses the byte array into EPS Document
	 * 
	 * @param data
	 *          Byte array to parse
	 * @return The parsed data, or null if the PostScript section holds no version
	 */
	protected final Action parseBytes(byte[] data)
	{
		// reset reader for new data
		reset();

		// Byte 4-7
		long PSOffset = ByteConverter.readUnsignedInt(data, 4);

		// check if everything is correct
		if ((PSOffset & 0xFFFFFFFFL) < 30)
			throw new ArgumentException("EPS Binary PostScript offset is less than header size");

		// Byte 8-11
		long PSLength = ByteConverter.readUnsignedInt(data, 8);

		// Offsets and lengths are unsigned 32-bit values added as longs, so the sum cannot wrap.
		// For example, offset 30 and length 100 need at least 130 bytes.
		if (data.length < ((PSOffset & 0xFFFFFFFFL) + (PSLength & 0xFFFFFFFFL)))
			throw new ArgumentException("EPS Binary byte array size is less than needed for passed PostScript section size and offset");

		// Byte 12-15
		long WMFOffset = ByteConverter.readUnsignedInt(data, 12);

		// Byte 16-19
		long WMFLength = ByteConverter.readUnsignedInt(data, 16);

		if (data.length < ((WMFOffset & 0xFFFFFFFFL) + (WMFLength & 0xFFFFFFFFL)))
			throw new ArgumentException("EPS Binary byte array size is less than needed for passed WMF section size and offset");

		// Byte 20-23
		long TIFFOffset = ByteConverter.readUnsignedInt(data, 20);

		// Byte 24-27
		long TIFFLength = ByteConverter.readUnsignedInt(data, 24);

		if (data.length < ((TIFFOffset & 0xFFFFFFFFL) + (TIFFLength & 0xFFFFFFFFL)))
			throw new ArgumentException("EPS Binary byte array size is less than needed for passed TIFF section size and offset");

		// XOR checksum over the first 28 header bytes
		int checkSum = 0;
		// XORs the fourteen 16-bit words at bytes 0 to 27. For example, words 0x0001 and 0x0003 give
		// 0x0002.
		for (int i = 0; i < 28; i += 2)
		{
			int fourBytes = (ByteConverter.readUnsignedShort(data, i) & 0xFFFF);
			checkSum = (checkSum & 0xFFFF) ^ fourBytes;
			checkSum = checkSum & 0xFFFF;
		}

		// a stored checksum of 0 or 0xFFFF is accepted as well
		int chkSum = (ByteConverter.readUnsignedShort(data, 28) & 0xFFFF);
		// A stored value of 0 or 0xFFFF skips the comparison and is treated as valid.
		if ((chkSum != (checkSum & 0xFFFF)) && (chkSum != 0xFFFF) && (chkSum != 0))
			throw new ArgumentException("EPS Binary header checksum is invalid");

		// All three buffers are allocated even for length 0, so wmf and tiff are never null when
		// handed to setSections.
		byte[] ps = new byte[(int) PSLength];
		byte[] wmf = new byte[(int) WMFLength];
		byte[] tiff = new byte[(int) TIFFLength];

		// Stays null when there is no PostScript section; a placeholder is created further down.
		ResourceArchive retData = null;

		// goes with PostScript section
		if ((PSLength & 0xFFFFFFFFL) > 0)
		{
			// The bounds check above ensures that offset plus length fits inside data.
			System.arraycopy(data, ByteStream.toInt32FromInt64(PSOffset), ps, 0, ByteStream.toInt32FromInt64(PSLength));
			retData = readPostScript(Encoding.getAscii().decodeBytes(ps, 0, ps.length), ResourceArchive
					.create(false));

			// Returning null here lets EpsParser fall back to the stream parser.
			if (retData == null)
				return null;

			retData.initDefaults();
		}

		// goes with Wmf section
		if ((WMFLength & 0xFFFFFFFFL) > 0)
		{
			System.arraycopy(data, ByteStream.toInt32FromInt64(WMFOffset), wmf, 0, ByteStream.toInt32FromInt64(WMFLength));
		}

		// goes with TIFF section
		if ((TIFFLength & 0xFFFFFFFFL) > 0)
		{
			System.arraycopy(data, ByteStream.toInt32FromInt64(TIFFOffset), tiff, 0, ByteStream.toInt32FromInt64(TIFFLength));
		}

		// if PostScript section doesn't exist, create empty
		if (retData == null)
		{
			// Without a PostScript section, an empty archive still carries the WMF and TIFF data.
			retData = ResourceArchive.create(true);
		}

		// write binary section to PostScript header
		retData.init(buildPostScriptHeader(retData), wmf, tiff);

		// The header is rebuilt from the parsed fields rather than copied from the source bytes.
		return retData;
	}
}
