package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.io.UnsupportedEncodingException;

/**
 * A helper class for an array of string glyphs.
 */
final class StringRecord extends RecordBase {

	final int readPayload(byte[] buffer, int offset, final int payloadSize,
		final boolean unicode) throws SyncException {
		final int start = offset;
		int n, count2, offDx;
		origin = EmfMetafileReader.readPointInt(buffer, offset);
		offset += 8;
		//	read the character count
		n = EmfMetafileReader.readInt(buffer, offset);
		offset += 4;
		//	read the offset to the string
		count2 = EmfMetafileReader.readInt(buffer, offset);
		offset += 4;
		//	read the flags
		count = EmfMetafileReader.readInt(buffer, offset);
		offset += 4;
		//	read the rectangle
		bounds = EmfMetafileReader.readRectangleInt(buffer, offset);
		offset += 16;
		//	read the offset to the glyph spacing, if available
		offDx = EmfMetafileReader.readInt(buffer, offset);
		// count2 minus 8 is used as an absolute index into buffer, not relative to start.
		offset = count2 - 8;
		if (unicode)
			try {
				int byteCount;
				// n counts characters, and each takes two bytes in UTF-16LE. For example, 5
				// characters read 10 bytes.
				text = new String(buffer, offset, byteCount = n << 1, "UTF-16LE");
				offset += byteCount;
			}
			catch (UnsupportedEncodingException e) {
				// Reads the same n 16-bit units by hand.
				char[] c = new char[n];
				for (int i = 0; i < n; i++) {
					c[i] = (char) EmfMetafileReader.readShort(buffer, offset);
					offset += 2;
				}
				text = new String(c);
			}
		else {
			// ANSI text is kept as raw bytes in data, and text is not set.
			data = RecordBase.copyBytes(buffer, offset, n);
		}
		//	read the advance widths, if available
		if (offDx > 0) {
			//	read the inter-character spacing values
			offset = offDx - 8;
			// With flag 0x2000 each character has two spacing values, so n=5 reads 10 ints.
			indices = new int[(count & 0x2000) != 0 ? n * 2 : n];
			for (int i = 0; i < indices.length; i++) {
				indices[i] = EmfMetafileReader.readInt(buffer, offset);
				offset += 4;
			}
		}
		//	return the number of bytes consumed
		return offset - start;
	}
	final int computeSize(final boolean unicode, final int payloadSize) {
		int n;
		n = 40;
		if (unicode) {
			// In Unicode mode the low bit of payloadSize is added on top of the 40 fixed bytes.
			n += payloadSize & 1;
		}
		if (indices != null) {
			// Requires text to be set in both modes.
			n += text.length() * (unicode ? 2 : 1);
			// The spacing array starts 4-byte aligned. For example, 40+5 rounds up to 48.
			n = EmfMetafileReader.alignTo4Bytes(n);
			n += indices.length << 2;
		}
		else
			n += text.length() * (unicode ? 2 : 1);
		return n;
	}
	final int writePayload(byte[] buffer, int offset, final int off,
		final boolean unicode) {
		final int start = offset;
		int count2, offDx;
		byte[] chars = null;
		EmfMetafileReader.putPoint(buffer, offset, origin);
		offset += 8;
		//	write the character count
		EmfMetafileReader.putInt(buffer, offset, text.length());
		offset += 4;
		//	compute the offset to the string
		count2 = off + 40;
		if (unicode)
			try {
				chars = text.getBytes("UTF-16LE");
				// A Unicode string offset is rounded up to an even value, for example 41 to 42.
				count2 += count2 & 1;
			}
			catch (Exception e) {	//	should not be reached
				chars = null;
			}
		else {	//	ANSI-8
			chars = data;
		}
		//	compute the offset to the inter-character spacing values, if available
		if (indices != null)
			offDx = EmfMetafileReader.alignTo4Bytes(chars.length + count2);
		else
			offDx = 0;
		//	write the offset to the string
		EmfMetafileReader.putInt(buffer, offset, count2);
		offset += 4;
		//	write the flags
		EmfMetafileReader.putInt(buffer, offset, count);
		offset += 4;
		//	write the rectangle
		EmfMetafileReader.putRectangleInt(buffer, offset, bounds);
		offset += 16;
		//	write the offset to the advance widths, if available
		EmfMetafileReader.putInt(buffer, offset, offDx);
		offset += 4;
		//	proceed to write the character string
		System.arraycopy(chars, 0, buffer, offset, chars.length);
		offset += chars.length;
		//	finally write the inter-character spacing values, if available
		if (offDx > 0) {
			//	write the glyph spacing
			offset = offDx - off + start;
			for (int i = 0; i < indices.length; i++) {
				EmfMetafileReader.putInt(buffer, offset, indices[i]);
				offset += 4;
			}
		}

		// Returns an absolute end offset, while readPayload returns a byte count.
		return offset;
	}
}
