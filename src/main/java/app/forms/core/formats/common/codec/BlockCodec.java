package app.forms.core.formats.common.codec;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.core.PixelStreamWrapper;

/**
 * Reads and writes one block of data to and from a stream.
 */
public interface BlockCodec {
	/**
	 * Reads the block from stream and reurns it as byte array.
	 * @param streamWrapper
	 * @return The block contents;
	 */
	byte[] readBlock(PixelStreamWrapper streamWrapper);
	/**
	 * Writes block data to stream
	 * @param data The data block to write to stream.
	 * @param stream The stream to write to.
	 */
	void writeBlock(byte[] data, AbstractStream stream);
}
