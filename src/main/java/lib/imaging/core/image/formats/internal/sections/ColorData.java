/*
 * Reads and writes a length-prefixed block of raw bytes: a 4-byte size decoded with
 * ByteUtils.readInt, then that many bytes kept as an opaque array. Sizes up to READ_CHUNK_SIZE are
 * read in one call, and larger ones are read in chunks and joined. write emits the same layout, a
 * 4-byte length followed by the bytes, so a section read in can be written back in the form it was
 * read.
 */
package lib.imaging.core.image.formats.internal.sections;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.exceptions.AppException;
import app.forms.imaging.core.PixelStreamWrapper;

import java.io.ByteArrayOutputStream;

public class ColorData {

	private static final int READ_CHUNK_SIZE = 65536;

	private byte[] data;

	public ColorData() {
		this.data = new byte[0];
	}

	public static ColorData read(PixelStreamWrapper strim) {
		if (strim == null) throw new ArgumentNullException("stream");

		ColorData data = new ColorData();
		byte[] buffer = new byte[4];

		// A short read throws at once; there is no retry loop, so the stream must deliver all 4
		// bytes in one call.
		if ((4) != (strim.read(buffer))) {
			throw new AppException(
					"Cannot read ColorData section. There is not enough bytes to read from.");
		}

		int size = ByteUtils.readInt(buffer, 0);

		if (size < 0) {
			throw new AppException(
					"Cannot read ColorData section. The section size is invalid.");
		}

		// For example, size 65536 is read in one call, while 70000 is read as chunks of 65536 and
		// 4464.
		if (size <= READ_CHUNK_SIZE) {
			buffer = new byte[size];

			if (size != (strim.read(buffer))) {
				throw new AppException(
						"Cannot read ColorData section. There is not enough bytes to read from.");
			}
		} else {
			ByteArrayOutputStream collected = new ByteArrayOutputStream(READ_CHUNK_SIZE);
			int remaining = size;

			while (remaining > 0) {
				// Each chunk is sized to what is still left, so only the last chunk can be smaller
				// than READ_CHUNK_SIZE.
				byte[] chunk = new byte[Math.min(remaining, READ_CHUNK_SIZE)];

				if (chunk.length != (strim.read(chunk))) {
					throw new AppException(
							"Cannot read ColorData section. There is not enough bytes to read from.");
				}

				collected.write(chunk, 0, chunk.length);
				remaining -= chunk.length;
			}

			buffer = collected.toByteArray();
		}

		data.data = buffer;
		return data;
	}


	public byte[] getData(){
		return data;
	}

	/**
	 * Null becomes an empty array so write still has a length to emit; a non-null array is stored
	 * as given.
	 */
	public void setData(byte[] data) {
		if (data == null) {
			this.data = new byte[0];
		} else {
			this.data = data;
		}
	}

	public void write(PixelStreamWrapper strim) {
		if (strim == null) throw new ArgumentNullException("stream");

		strim.writeBytes(ByteUtils.intToBytes(data.length));
		strim.writeBytes(data);
	}
}
