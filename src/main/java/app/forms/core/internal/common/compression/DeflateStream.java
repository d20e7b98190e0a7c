/*
 * Compresses bytes written to it and forwards the compressed output to a wrapped stream, so it is
 * write-only: reads, seeks, position reads and length changes throw, while capability and length
 * queries go to the wrapped stream. The first non-empty write creates the ZStream, and each write
 * feeds the caller's array to it and drains output through one reused 8192-byte buffer. Closing
 * drains the remaining output with a final deflate call, optionally appends the checksum trailer,
 * releases the ZStream and nulls the wrapped stream, so later closes do nothing.
 */
package app.forms.core.internal.common.compression;

import app.core.lib.engine.exceptions.PdfArgumentException;
import app.core.lib.engine.exceptions.PdfSyntaxException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.common.runtime.interop.system.core.ByteConverter;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.core.threading.ThreadFlag;

///<summary>
///Write-only stream that deflates the written data into the wrapped stream,
///optionally followed by a checksum and the total byte count.
///</summary>
public class DeflateStream extends AbstractStream
{
	/**
	 * Also selects the checksum-related mode passed to ZStream.init.
	 */
	private final boolean checksumEnabled;

	private final int level; //compression level

	/**
	 * Created only when checksums are enabled; it is updated with the uncompressed bytes passed to
	 * write, not the compressed output.
	 */
	private Crc32 checksum;
	/**
	 * Stays null until the first write with a nonzero count, which is how close tells whether
	 * anything was compressed.
	 */
	private ZStream deflater;

	private AbstractStream out;
	private byte[] outBuffer;
	private int bufferSize = 8192;

	private final boolean leaveOpen; //When true, the wrapped stream is left open on close.
	private boolean finished;

	///<summary>
	///Initializes a new instance of the <see cref="DeflateStream"/> class.
	///</summary>
	///<param name="stream">The stream.</param>
	///<param name="compressionLevel">The level of compression.</param>
	///<param name="enabledChecksum">Writes a checksum trailer if <b>true</b>.</param>
	///<param name="leaveOpen">Keeps <paramref name="stream"/> open on close if <b>true</b>.</param>
	public DeflateStream(final AbstractStream stream,
	                     final int compressionLevel,
	                     final boolean enabledChecksum,
	                     final boolean leaveOpen)
	{
		out = stream;
		this.leaveOpen = leaveOpen;
		level = compressionLevel;
		checksumEnabled = enabledChecksum;
		if(checksumEnabled)
		{
			checksum = new Crc32();
		}
	}

	//compressed data stream.
	private byte[] ensureOutBuffer()
	{
		if(outBuffer == null)
		{
			outBuffer = new byte[bufferSize];
		}

		return outBuffer;
	}

	@Override
	public void setLength(final long value)
	{
		throw new NotImplementedException();
	}

	@Override
	public void setPosition(final long value)
	{out.setPosition(value);}

	@Override
	public void flush()
	{out.flush();}

	@Override
	public boolean canWrite()
	{return out.canWrite();}

	@Override
	public long getLength()
	{return out.getLength();}

	@Override
	public void close()
	{
		if(null == out) //If closed do nothing
		{
			return;
		}

		try
		{
			// When nothing was ever written, no final block and no checksum trailer are produced,
			// though the wrapped stream is still closed unless leaveOpen is set.
			if(deflater != null)
			{
				do
				{
					deflater.outputBuffer = ensureOutBuffer();
					deflater.outputOffset = 0;
					deflater.availOut = outBuffer.length;

					final int code = deflater.deflate(true);

					// Any result other than 0 or 1 aborts the close, while the finally block still
					// ends the ZStream and closes the wrapped stream.
					if((code != 1) &&
					   (code != 0))
					{
						throw new PdfArgumentException(
						StringUtils2.format("deflating error.")
						                              );
					}

					//output
					if(outBuffer.length - deflater.availOut > 0)
					{
						out.write(outBuffer, 0, outBuffer.length -
						                        deflater.availOut);
					}
				} while(!((deflater.availIn == 0) &&
				        (deflater.availOut != 0)));

				flush();

				if(checksumEnabled)
				{
					// The trailer is two 4-byte values, the checksum and then the total byte count
					// cast to int, each converted by ByteConverter.intToBytes.
					int g;
					g = checksum.getValue();
					out.write(ByteConverter.intToBytes(g), 0, 4);

					g = (int)checksum.getTotalBytes();

					out.write(ByteConverter.intToBytes(g), 0, 4);
				}
			}
		} finally
		{
			if(deflater != null)
			{
				deflater.end();
				deflater = null;
			}
			if(!leaveOpen)
			{
				out.close();
			}
			out = null;
		}
	}

	@Override
	public void write(final byte[] buffer,
	                  final int offset,
	                  final int count)
	{
		if(checksum != null)
		{checksum.update(buffer, offset, count);}

		if(count == 0)
		{return;}

		// Read once per call but checked before every deflate pass, so a long write can be
		// interrupted between buffer drains.
		final ThreadFlag flag = ThreadFlag.current();

		if(deflater == null)
		{
			deflater = new ZStream();
			deflater.strategy = 0;
			deflater.init(level, checksumEnabled);
		}

		//Send the data to the compressed data stream.
		deflater.inputBuffer = buffer;
		deflater.inputOffset = offset;
		deflater.availIn = count;

		// The loop ends only when all input is consumed and the last pass left room in the buffer;
		// if a pass fills all 8192 bytes, availOut is 0 and another pass runs to drain pending
		// output, even with no input left.
		do
		{
			if(null != flag && flag.isActive())
			{
				throw new PdfSyntaxException(
				"The operation has been interrupted."
				                            );
			}

			deflater.outputBuffer = ensureOutBuffer();
			deflater.outputOffset = 0;
			deflater.availOut = outBuffer.length;

			final int code = deflater.deflate(false);

			if((code != 0) &&
			   (code != 1))
			{
				throw new PdfArgumentException(
				"deflating error "
				                              );
			}

			out.write(outBuffer, 0, outBuffer.length -
			                        deflater.availOut);
		} while(!((deflater.availIn == 0) && (deflater.availOut != 0)));
	}

	@Override
	public long seek(final long offset, final int origin)
	{throw new NotImplementedException();}

	@Override
	public boolean canSeek()
	{return out.canSeek();}

	@Override
	public int read(final byte[] buffer,
	                final int offset,
	                final int count)
	{throw new NotImplementedException();}

	@Override
	public long getPosition()
	{throw new NotImplementedException();}

	@Override
	public boolean canRead()
	{return out.canRead();}

	@Override
	protected void release(final boolean disposing)
	{
		// Close runs only when disposing and the stream is still open, and finished is set either
		// way so later calls do nothing.
		if(!finished)
		{
			if(disposing && out != null)
			{
				close();
			}

			finished = true;
		}
	}
}
