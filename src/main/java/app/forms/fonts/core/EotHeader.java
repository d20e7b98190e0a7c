/*
 * Parses the header of an EOT font file from a FontFileReader, reading fields in file order and
 * keeping only the size, version, name-table value and one trailing checksum. Most other fields
 * are read only to move the reader forward and are then dropped. A wrong magic number or any
 * non-zero padding word throws InvalidOperationException. Names are a 16-bit byte length followed
 * by bytes decoded with the Unicode encoding. The extra fields are read only when nameTable's high
 * part is 2, and the root-string checksum is checked only when its low part is also 2. Until parse
 * runs, the getters return zero values.
 */
package app.forms.fonts.core;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;

final class EotHeader {

	EotHeader() {
		this(null);
	}

	/**
	 * The reader argument is ignored, and no parsing happens here.
	 */
	private EotHeader(app.forms.core.internal.platform.system.io.FontFileReader reader) {
	}

	public final long getEotSize() {
		return eotSize;
	}

	public final int getVersion() {
		return version;
	}

	public final long getCheckSum() {
		return checkSum;
	}

	public final FixedValue getNameTable() {
		return nameTable;
	}

	final void parse(app.forms.core.internal.platform.system.io.FontFileReader reader) {
		int padding1;
		int padding2;
		int padding3;
		int padding4;

		if (reader == null) {
			throw new app.forms.runtime.core.system.ArgumentNullException("reader");
		}

		reader.readUInt32();

		eotSize = reader.readUInt32();

		// The value is copied into the existing nameTable object instead of replacing the field.
		app.forms.fonts.core.FixedValue.fromLong(reader.readUInt32()).copyTo(nameTable);

		version = ((int) reader.readUInt32());

		byte[] panose = reader.readBytes(10);
		app.forms.fonts.core.PanoseTable pt = new app.forms.fonts.core.PanoseTable(panose);

		// The charset, the panose table and the fields after them are read only to advance the
		// reader.
		byte charset = reader.readByte();
		reader.readByte();
		reader.readUInt32();
		reader.readUInt16();

		int magicNumber = reader.readUInt16();
		if (magicNumber != 20556) // 0x504C
		{
			throw new app.forms.runtime.core.system.InvalidOperationException(
					"Magic number for EOT file is incorrect. Maybe file is corrupted");
		}

		long[] unicodeRange = readLongs(reader, 4);
		if (unicodeRange == null) {
			throw new app.forms.runtime.core.system.ArgumentNullException("value");
		}
		if (unicodeRange.length != 4) {
			throw new app.forms.runtime.core.system.ArgumentOutOfRangeException("Length of array must be 4");
		}

		long[] codePageRange = readLongs(reader, 2);
		if (codePageRange == null) {
			throw new app.forms.runtime.core.system.ArgumentNullException("value");
		}
		if (codePageRange.length != 2) {
			throw new app.forms.runtime.core.system.ArgumentOutOfRangeException("Length of array must be 2");
		}

		reader.readUInt32();

		long[] reserved = readLongs(reader, 4);
		if (reserved == null) {
			throw new app.forms.runtime.core.system.ArgumentNullException("value");
		}
		if (reserved.length != 4) {
			throw new app.forms.runtime.core.system.ArgumentOutOfRangeException("Length of array must be 4");
		}

		padding1 = reader.readUInt16() & 0xFFFF;
		if (padding1 != 0) {
			throw new app.forms.runtime.core.system.InvalidOperationException(
					"Padding1 is not zero. Maybe file is corrupted");
		}

		String familyName = readName(reader);

		padding2 = reader.readUInt16() & 0xFFFF;
		if (padding2 != 0) {
			throw new app.forms.runtime.core.system.InvalidOperationException(
					"Padding2 is not zero. Maybe file is corrupted");
		}

		String subfamilyName = readName(reader);

		padding3 = reader.readUInt16() & 0xFFFF;
		if (padding3 != 0) {
			throw new app.forms.runtime.core.system.InvalidOperationException(
					"Padding3 is not zero. Maybe file is corrupted");
		}

		String versionName = readName(reader);

		padding4 = reader.readUInt16() & 0xFFFF;
		if (padding4 != 0) {
			throw new app.forms.runtime.core.system.InvalidOperationException(
					"Padding4 is not zero. Maybe file is corrupted");
		}

		String fullName = readName(reader);

		// If the high part is not 2, parsing stops after fullName and checkSum stays 0.
		if ((nameTable.high & 0xFFFF) == 2)
		{
			int padding5 = reader.readUInt16() & 0xFFFF;
			if (padding5 != 0) {
				throw new app.forms.runtime.core.system.InvalidOperationException(
						"Padding5 is not zero. Maybe file is corrupted");
			}

			int rootStringSize = reader.readUInt16() & 0xFFFF;
			byte[] rootString = reader.readBytes(rootStringSize);

			String rootStringStr = decodeString(rootString);

			if ((nameTable.low & 0xFFFF) == 2)
			{
				rootChecksum = reader.readUInt32();

				// The bytes are summed as unsigned values, the low 32 bits are kept, and the
				// result is XORed with 0x50475342; for example, bytes 0x01 and 0xFF sum to 0x100,
				// giving 0x50475242.
				long sum = 0L;
				for (int i = 0; i < rootString.length; i++) {
					sum = (sum & 0xFFFFFFFFL) + (rootString[i] & 0xFF);
				}

				long checksum = (sum & 0xFFFFFFFFL) ^ 0x50475342L;

				if (rootChecksum != (checksum & 0xFFFFFFFFL)) {
					throw new app.forms.runtime.core.system.InvalidOperationException(
							"RootString checksum is incorrect. Maybe file is corrupted");
				}

				reader.readUInt32();

				int padding6 = reader.readUInt16() & 0xFFFF;
				if (padding6 != 0) {
					throw new app.forms.runtime.core.system.InvalidOperationException(
							"Padding6 is not zero. Maybe file is corrupted");
				}
				String signatureStr = readName(reader);

				reader.readUInt32();
				// This is the only place checkSum is assigned.
				this.checkSum = reader.readUInt32();
			}
		}
	}

	/**
	 * Reads count unsigned 32-bit values in file order.
	 */
	private static long[] readLongs(app.forms.core.internal.platform.system.io.FontFileReader reader, int count) {
		long[] res = new long[count];
		for (int i = 0; i < count; i++) {
			res[i] = reader.readUInt32();
		}
		return res;
	}

	/* Reads a 16-bit length followed by that many bytes and decodes them */
	private String readName(app.forms.core.internal.platform.system.io.FontFileReader reader) {

		// Masking with 0xFFFF treats the length as unsigned, so a name can be up to 65535 bytes
		// long.
		int nameSize = reader.readUInt16() & 0xFFFF;
		return decodeString(reader.readBytes(nameSize));
	}

	private static String decodeString(byte[] bytes) {

		// Only one trailing NUL character is removed; any NUL characters earlier in the string
		// remain.
		String result = app.forms.runtime.compat.system.text.Encoding.getUnicodeEncoding().getString(bytes);
		// remove null terminator
		if (result.length() > 0 && result.charAt(result.length() - 1) == '\0')
			result = app.forms.common.runtime.interop.system.core.StringUtils2.substringRange(result, 0, result.length() - 1);

		return result;

	}

	private long eotSize;
	private int version;
	/**
	 * This value is only compared against the computed sum, and no getter exposes it.
	 */
	private long rootChecksum;
	private long checkSum;
	private app.forms.fonts.core.FixedValue nameTable = new app.forms.fonts.core.FixedValue();
}
