/*
 * Builds a TableDescriptor-based header from a byte array, and for arrays of 64 bytes or more also
 * reads offsets 40 to 63. Callers must go through parseIndexHeader because the constructor is
 * private.
 */
package app.sdk.core.imaging.header;

import app.forms.common.runtime.interop.system.core.ByteConverter;

// Header variant whose fields after offset 40 are read but not kept
public final class IndexHeader extends TableDescriptor
{
	private IndexHeader(byte[] data)
	{
		super(data);
		// The array needs 64 bytes because the last four-byte read starts at offset 60.
		if (data.length < 64) return;
		ByteConverter.readUnsignedShort(data, 40);
		ByteConverter.readInt16(data, 42);
		ByteConverter.readInt16(data, 44);
		ByteConverter.readInt16(data, 46);
		ByteConverter.readIntLittleEndian(data, 48);
		ByteConverter.readIntLittleEndian(data, 52);
		ByteConverter.readIntLittleEndian(data, 56);
		ByteConverter.readIntLittleEndian(data, 60);
	}
	
	public static IndexHeader parseIndexHeader(byte[] data)
	{
		return new IndexHeader(data);
	}
}
