package app.forms.imaging.internal.core.HandshakeMonitor;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.core.internal.common.compression.Crc32;
import app.forms.core.imaging.formats.codecs.png.StreamDataIO;
import app.forms.runtime.platform.io.AbstractStream;

/**
 * This class implements chunked output for DEFLATE compression.
 * It writes the data as IDAT chunks and maps data offsets to positions
 * within the chunked output.
 */
public class ChunkedDeflateOutput extends AbstractStream 
{
	/** Defines the number of bytes contained in the final CRC value */
	private static final int CrcSize = 4;

	/** One more than the largest data length written into a single chunk */
	private static final int ChunkSize = 32768;

	/** Specifies the maximum supported data length for the IDAT contents */
	private static final int MaxDataSize = ChunkSize - 1;

	/** The type value used to represent an IDAT data chunk */
	private static final long IdatChunkType = 1229209940L;

	/** Holds the chunk type followed by the data of the current chunk */
	private byte[] chunkBuffer = new byte[MaxDataSize + 4];

	/** Indicates the amount of valid data stored within the current chunk buffer */
	private int chunkLength = 0;
	
	/** The output stream to write data chunks to */
	private final StreamDataIO output;

	/** Reference to the location the output stream was at when this wrapper was created */
	private final long startOffset;

	/** Represents the largest data offset passed to {@link #setPosition(long)} */
	private long maxPosition;

	/** True if buffered data has not been written to the output yet */
	private boolean dirty;

	/**
	 * Creates an output that writes IDAT chunks to the given stream.
	 * @param target The output sink for encoded and maintained data.
	 */
	ChunkedDeflateOutput(StreamDataIO target) 
	{
		this.output = target;
		this.startOffset = target.getPosition();
		this.maxPosition = 0;
		this.dirty = false;
	}

	/**
	 * Writes chunked data to the buffer, determining length and formatting appropriately.
	 * @param data The binary data being written.
	 * @param start The initial offset where writing begins.
	 * @param length The amount of data available.
	 */
	private void writeData(byte[] data, int start, int length) 
	{
		while (true) 
		{
			// Determine if current chunk is empty, if so initialize it.
			if (chunkLength == 0) 
			{
				// Every chunk buffer starts with the 4-byte IDAT type, so the data begins at
				// offset 4 and the CRC covers both.
				ByteUtils.writeLowInt(IdatChunkType, chunkBuffer, 0);
				chunkLength = 4;
			}

			// If the chunk won't hold the new data, fill it, write it out and continue
			if (chunkLength + length > chunkBuffer.length) 
			{
				// This fills the chunk exactly, so the recursive call takes the copy branch and
				// then the full chunk is written.
				int temporaryLength = chunkBuffer.length - chunkLength;

				this.writeData(data, start, temporaryLength);
				this.flushChunk();

				start += temporaryLength;
				length -= temporaryLength;
			}
			else 
			{
				// The chunk is able to hold the remaining data so write
				// and finish this writing pass
				System.arraycopy(data, start, chunkBuffer, chunkLength, length);

				chunkLength += length;
				break;
			}
		}

	}

	/**
	 * Delivers the contents of the current chunk buffer to the output.
	 */
	private void flushChunk() 
	{
		// Write the data size, then the chunk type and data
		int DataSize = Math.min(ChunkSize - 1, chunkLength - 4);
		// The length field counts data only, at most ChunkSize - 1 bytes, excluding the 4 type
		// bytes.
		output.writeInt(DataSize);
		output.write(chunkBuffer, 0, DataSize + 4);

		// Compute the CRC based on all contents of the chunk type and data
		int crc = Crc32.compute(chunkBuffer, DataSize + 4);

		// Write the calculated value to the output, then clear the data of the buffer
		output.writeInt(crc);
		// Resetting to 0 makes the next write start a new chunk with its type.
		chunkLength = 0;
	}

	/**
	 * Moves the underlying output to the position matching the given data offset.
	 * @param value The data offset.
	 */
	@Override
	public void setPosition(long value) 
	{
		if (value < 0) 
		{
			throw new ArgumentOutOfRangeException("value");
		}

		// Each full chunk adds length, type and CRC fields; the data starts after the first length and type
		long totalChunks = value / MaxDataSize;
		// Each chunk adds 12 bytes: 4 length, 4 type and 4 CRC.
		long overhead = 8 + CrcSize;

		// For example, offset 40000 is in the second chunk: 40000 + 8 + 1*12 = 40020 bytes from
		// the start.
		long absoluteLoc = value + 8 + totalChunks * overhead;

		// Update the stream's absolute location inside the output
		output.seekToOffset(startOffset + absoluteLoc);

		if (maxPosition < value) 
		{
			maxPosition = value;
		}
	}

	/**
	 * Changes the length of the output.
	 * Does nothing.
	 * @param value The new length.
	 */
	@Override
	public void setLength(long value) 
	{
	}

	/**
	 * Writes out any buffered chunk data and flushes the output.
	 */
	@Override
	public void flush() 
	{
		if (!dirty) 
		{
			// Do not perform any IO if the stream is unmodified since the last write
			return;
		}

		// Flush any remaining data to the output
		this.flushChunk();
		// Cleared before flushing the output, so a repeat call writes no empty chunk.
		this.dirty = false;
		this.output.flush();
	}

	/** Specifies whether data can be written using this stream in its current state */
	@Override
	public boolean canWrite() 
	{
		return this.output.canWrite();
	}

	/** Retrieves the current length of the output stream. */
	@Override
	public long getLength() 
	{
		return this.output.getLength();
	}

	/**
	 * Writes specific data to the output.
	 * @param data The data to be written.
	 * @param start The offset in which to start writing.
	 * @param end The amount of data to write to the output.
	 */
	@Override
	public void write(byte[] data, int start, int end) 
	{
		// A zero or negative length is ignored and leaves the stream unmodified.
		if (end <= 0) 
		{
			return;
		}

		// Buffer the data and flag stream as modified
		this.writeData(data, start, end);
		this.dirty = true;
	}

	/**
	 * Changes the current stream position.
	 * @param offset The updated position value.
	 * @param origin 0 for the start, 1 for the current position, 2 for the end.
	 * @return The new location of the stream.
	 */
	@Override
	public long seek(long offset, int origin) 
	{
		long value = 0;

		switch (origin) 
		{
			case 0:
				value = offset;
				break;
			case 1:
				value = this.getPosition() + offset;
				break;
			case 2:
				// Measured back from the output length, which includes chunk headers and CRCs.
				value = this.getLength() - offset;
				break;
			default:
				throw new ArgumentOutOfRangeException("origin");
		}

		// Update the position
		this.setPosition(value);
		return this.getPosition();
	}

	/** Specifies whether the position of the stream can be changed. */
	@Override
	public boolean canSeek() 
	{
		return this.output.canSeek();
	}

	/**
	 * Reading is not supported.
	 * @param data
	 * @param start
	 * @param end
	 */
	@Override
	public int read(byte[] data, int start, int end) 
	{
		throw new NotSupportedException();
	}

	/**
	 * Returns the current stream position.
	 * @return The current stream position.
	 */
	@Override
	public long getPosition() 
	{
		// Total bytes written to the stream so far, including incomplete chunk data
		long position = this.output.getPosition() + this.chunkLength + (this.chunkLength > 0 ? 4 : 0) - this.startOffset;

		// Total bytes, not including headers and CRC values, written so far
		long totalChunks = position / 32779;
		long remainingChunks = position % 32779;
		long blocks = totalChunks * 12;
		long number = position - blocks;

		// A partial chunk also has length and type fields before its data, hence the 8 taken off.
		return (remainingChunks > 0) ? number - 8 : number;
	}

	/** Specifies whether data can be read from this stream in its current state. */
	@Override
	public boolean canRead() 
	{
		return this.output.isAvailable();
	}

}
