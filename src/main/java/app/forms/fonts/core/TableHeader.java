/*
 * Parses and checks the first ten bytes of a header. The version byte must be 3, and two 24-bit
 * big-endian offsets must be in order and must lie within the data.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.core.system.base.diagnostics.Assert;

final class TableHeader
{
	public TableHeader(byte[] source)
	{
		Assert.assertTrue(source != null, "Data cannot be null");
		Assert.assertTrue(source.length >= 10, "Lenght of data array must be at least 10");

		this.version = source[0];

		if (version != 3)
		{
			throw new InvalidOperationException("Version number must be 3. Maybe data is corrupted");
		}

		// The offsets come from bytes 4 to 6 and 7 to 9; bytes 1 to 3 are not read. For example,
		// 00 01 00 gives 256. Masking with 0xFF stops bytes of 0x80 or more from sign-extending.
		this.secondBlockOffset = ((source[4] & 0xFF) << 16) | ((source[5] & 0xFF) << 8) | (source[6] & 0xFF);
		this.thirdBlockOffset = ((source[7] & 0xFF) << 16) | ((source[8] & 0xFF) << 8) | (source[9] & 0xFF);

		if (this.secondBlockOffset > this.thirdBlockOffset)
		{
			throw new InvalidOperationException(
					"Offset of second block is more than offset of third block. Maybe data is corrupted");
		}

		// Equal offsets are accepted, and so is a third offset equal to the data length.
		if (this.thirdBlockOffset > source.length)
		{
			throw new InvalidOperationException(
					"Offset of third block is more total file length. Maybe data is corrupted");
		}
	}

	public byte version;

	public int secondBlockOffset;

	public int thirdBlockOffset;
}
