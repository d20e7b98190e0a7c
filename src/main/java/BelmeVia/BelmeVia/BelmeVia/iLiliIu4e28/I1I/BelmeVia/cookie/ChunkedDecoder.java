/*
 * Decodes an HTTP chunked transfer-encoded body in steps. feed hands bytes to decodeChunks, a
 * state machine kept in state that parses size lines, queues copies of the chunk data as
 * ChunkBuffer objects, checks the CRLF after each chunk and passes trailer lines to output.
 * readChunks later drains that queue into a caller's buffer, and decode does both steps over one
 * buffer. All parsing progress lives in fields, so input may be split at any byte across calls.
 * Malformed input throws ResponseException through fail.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.IntFormatter;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.MemoryCopier;
import lib.runtime.core.internal.compat.system.collections.ObjectArrayList;
import vendor.shared.bundle.core.compat.dotnet.system.net.ResponseException;
import app.forms.core.internal.platform.system.io.StringSource;
import app.forms.lib.core.system.text.TextBuilder;

class ChunkedDecoder
{

	/**
	 * Set once a space appears on the size line; later characters of that line are not buffered.
	 */
	private boolean inExtension;

	/**
	 * Holds the partial size line across calls, or the collected trailer text while in state 3.
	 */
	private TextBuilder lineBuf;

	/**
	 * True while a CR has been consumed and its LF is still pending; size-line, post-data and
	 * trailer parsing all use it and it is cleared between them.
	 */
	private boolean sawCr;

	/**
	 * Total chunk data bytes queued since construction or reset.
	 */
	private int bytesRead;

	/**
	 * Declared size of the current chunk; it is -1 until a size line has been parsed.
	 */
	private int chunkSize;

	/**
	 * Data bytes of the current chunk queued so far.
	 */
	private int chunkRead;

	/**
	 * 0: chunk size line, 1: chunk data, 2: CRLF after the data, 3: trailer.
	 */
	private int state;

	/**
	 * ChunkBuffer copies in arrival order; drained entries are set to null rather than removed.
	 */
	private ObjectArrayList chunks;

	/**
	 * Progress from 0 to 4 through the CR LF CR LF that ends the trailer. It starts at 2 after the
	 * zero-size line because that line's own CRLF counts as the first half.
	 */
	private int trailerState;

	private TrueTypeFont output;
	

	/**
	 * Consumes bytes through the LF of a size line and returns the next state: 1 for data, 3 when
	 * the size is 0, or 0 when input ran out first. Example: "1a;ext\r\n" buffers "1a;ext",
	 * stripExtension cuts it to "1a", that is parsed into chunkSize, and 1 is returned.
	 */
	private int readChunkLine(final byte [] buffer,
			final int [] index, int num)
	{
		this.chunkRead = 0;
		this.chunkSize = 0;

		char c = 0;
		
		for (;index[0] < num;)
		{
			c=Coercions.toChar(buffer[index[0]++],6);
			// A second CR before the LF is rejected.
			if (c == '\r')
			{
				if (this.sawCr)
				{
					ChunkedDecoder.fail("2 CR found");
				}
				this.sawCr = true;
				continue;
			}
			// An LF ends the line only after a CR; a bare LF is buffered as size text.
			if (this.sawCr && c == '\n')
			{
				break;
			}
			if (c == ' ')
			{
				this.inExtension = true;
			}
			if (!this.inExtension)
			{
				this.lineBuf.appendObject(c);
			}
			// Caps the buffered size text at 20 characters.
			if (this.lineBuf.length() > 20)
			{
				ChunkedDecoder.fail("chunk size too long.");
			}
		}
		if (this.sawCr && c == '\n')
		{
			this.chunkRead = 0;
			try
			{
				this.chunkSize = IntFormatter
						.parse(
								ChunkedDecoder.stripExtension(this.lineBuf
										.toString()), 515);
			}
			catch (RuntimeException i)
			{
				ChunkedDecoder.fail("Cannot parse chunk size.");
			}
			// A zero-size chunk is the last one, so parsing switches to the trailer with half of
			// its terminator already counted.
			if (this.chunkSize == 0)
			{
				this.trailerState = 2;
				return 3;
			}
			return 1;
		}
		if (index[0] < num)
		{
			ChunkedDecoder.fail("Missing \\n");
		}
		try
		{
			if (this.lineBuf.length() > 0)
			{
				this.chunkSize = IntFormatter
						.parse(
								ChunkedDecoder.stripExtension(this.lineBuf
										.toString()), 515);
			}
		}
		catch (RuntimeException i2)
		{
			ChunkedDecoder.fail("Cannot parse chunk size.");
		}
		// An incomplete line returns 0; lineBuf keeps the partial text, and the next call
		// continues it.
		return 0;
	}

	/**
	 * Drops a ";" chunk extension and keeps the text before it.
	 */
	private static String stripExtension(final String s) {
		final int index = StringUtils2.indexOf(s, ';');
		if (index == -1)
		{
			return s;
		}
		return StringUtils2.substringRange(s, 0, index);
	}

	/**
	 * Always throws, so no caller continues past a call to it.
	 */
	private static void fail(final String message) {
		throw new ResponseException(message, null, 11, null);
	}

	/**
	 * chunkSize starts at -1 so isActive reports true before any input arrives.
	 */
	public ChunkedDecoder(final TrueTypeFont output)
	{
		super();
		this.output = output;
		this.lineBuf = new TextBuilder();
		this.chunks = new ObjectArrayList();
		this.chunkSize = -1;
		this.bytesRead = 0;
	}

	public ChunkedDecoder(final byte [] buffer,
			final int index, final int max, final TrueTypeFont output)
	{
		this(output);
		this.feed(buffer, index, max);
	}


	/**
	 * Runs the state machine over buffer from index[0] to max and advances index[0] in place. It
	 * returns whenever input runs out mid-state, leaving the fields set so the next call resumes.
	 * Trace for "5\r\nhello\r\n0\r\n\r\n": size 5 leads to state 1, which queues "hello"; state 2
	 * checks the CRLF; state 0 reads size 0; state 3 sees the bare CRLF and goes back to state 0.
	 */
	private void decodeChunks(final byte [] buffer,
			final int [] index, final int max)
	{		
		for (;;)
		{
			if (this.state == 0)
			{
				final int k = (this.state = this.readChunkLine(buffer,
						index, max));
				if (k == 0)
				{
					return;
				}
				// Line state is cleared only after a complete line, so a size line split across
				// calls keeps its partial text.
				this.lineBuf.setLength(0);
				this.sawCr = false;
				this.inExtension = false;
			}
			if (this.state == 1 && index[0] < max)
			{
				byte [] buf = null;
				int next = 0;
				final int chunkSize = this.chunkSize;
				if (chunkSize != 0)
				{
					// Takes all available bytes but never goes past the chunk's end; e.g. with 10
					// bytes available, chunkSize 8 and chunkRead 3, n becomes 5.
					int n = max - index[0];
					if (n + this.chunkRead > chunkSize)
					{
						n = chunkSize - this.chunkRead;
					}
					// A copy is needed because decode later writes decoded bytes back over the
					// same buffer.
					buf = new byte[n];
					MemoryCopier
							.copy(
									ArrayBase.asArray(buffer),
									index[0],
									ArrayBase.asArray(buf),
									0, n);
					this.chunks.add(new ChunkBuffer(buf));
					int[] index_ = index;
					index_[0] += n;
					next=this.chunkRead += n;
					this.bytesRead += n;
					// An unfinished chunk means the input is exhausted, so the method returns and
					// waits for more.
					if (next != this.chunkSize)
					{
						next = 1;
					}
					else
					{
						next = 2;
					}
				}
				else
				{
					next = 2;
				}
				this.state = next;
				if (next == 1)
				{
					return;
				}
			}
			if (this.state == 2 && index[0] < max)
			{
				for (;;)
				{
					if (!this.sawCr)
					{
						final int [] index_ = index;
						if (Coercions.toChar(Byte.valueOf(buffer[index_[0]++]),6)!='\r')
						{
							ChunkedDecoder.fail("Expecting \\r");
						}
						this.sawCr = true;
						// A CR at the very end of input leaves sawCr set, so the next call checks
						// only for the LF.
						if (index[0] == max)
						{
							this.state = 2;
							break;
						}
					}
					if (this.sawCr
							&& Coercions.toChar(Byte.valueOf(buffer[index[0]++]),6)!='\n')
					{
						ChunkedDecoder.fail("Expecting \\n");
					}
					this.state = 0;
					break;
				}
				if (this.state == 2)
				{
					return;
				}
				this.sawCr = false;
			}
			if (this.state == 3 && index[0] < max)
			{
				for (;;)
				{
					// Handles an empty trailer, a CRLF right after the zero-size line, which ends
					// the body. If only the CR is available, the index is stepped back and the
					// general loop handles it.
					if (this.trailerState == 2
							&& Coercions.toChar(Byte.valueOf(buffer[index[0]]),6)=='\r'
							&& this.lineBuf.length() == 0)
					{
						index[0] ++;
						if (index[0] < max
								&& Coercions.toChar(Byte.valueOf(buffer[index[0]]),6)=='\n')
						{
							index[0] ++;
							this.state = 0;
							break;
						}
						index[0] --;
					}
					final String text = "\r\n\r";
					int m = this.trailerState;
					// Each matched byte of CR LF CR LF advances m. A mismatch after a partial
					// match appends the matched CR/LF prefix to lineBuf, so line breaks between
					// trailer lines are kept; while lineBuf is still empty, the first CRLF, which
					// belongs to the size line, is dropped.
					while (index[0] < max && m < 4)
					{
						final char c = Coercions.toChar(buffer[index[0] ++],6);
						if ((m == 0 || m == 2)
								&& c =='\r')
						{
							++m;
						}
						else
						{
							if ((m != 1 && m != 3)
									|| c !='\n')
							{
								if (m > 0)
								{
									if (this.lineBuf.length() == 0)
									{
										m -= 2;
									}
									this.lineBuf.appendString(StringUtils2.substringRange(text, 0, m));
									// Bounds the trailer text at 4196 characters.
									if (this.lineBuf.length() > 4196)
									{
										ChunkedDecoder
												.fail("Error reading trailer (too long).");
									}
									m = 0;
								}
							}
							else
							{
								++m;
							}
						}
					}
					// The terminator is incomplete, so progress is saved in trailerState and the
					// method waits for more input.
					if (m < 4)
					{
						this.trailerState = m;
						if (index[0] < max)
						{
							ChunkedDecoder.fail("Error reading trailer.");
						}
						this.state = 3;
						break;
					}
					String line;
					// Splits the collected trailer into lines and passes each to output until the
					// first empty line.
					for (StringSource reader = new StringSource(this.lineBuf
							.toString()); (line = reader.readLine()) != null && !"".equals(line); line = null)
					{
						this.output.addLine(line);
					}
					this.state = 0;
					break;
				}
				if (this.state == 3)
				{
					return;
				}
				this.lineBuf.setLength(0);
				this.sawCr = false;
				this.inExtension = false;
			}
			// Every state needs more input to advance past this point.
			if (index[0] >= max)
			{
				break;
			}
		}
	}

	/**
	 * Clears the counters and the queue; state, trailerState and lineBuf keep their values.
	 */
	public final void reset()
	{
		this.chunkSize = -1;
		this.chunkRead = 0;
		this.bytesRead = 0;
		this.chunks.clear();
	}

	/**
	 * Copies queued data into buffer starting at index, at most max bytes (here max is a count,
	 * unlike feed's end position), and returns the number copied. Example: queued buffers with 3
	 * and 5 unread bytes and max 4 copy 3 and then 1, leaving offset 1 in the second.
	 */
	public final int readChunks(final byte [] buffer,
			final int index, final int max)
	{
		int j = 0;
		final int size = this.chunks.size();
		for (int i = 0; i < size; ++i)
		{
			final ChunkBuffer chunk = (ChunkBuffer) this.chunks.get(i);
			if (chunk != null)
			{
				// A fully read buffer is set to null on a later pass; the list keeps its size
				// until reset.
				if (chunk.offset == ArrayBase.asArray(chunk.data)
						.getTotalLength())
				{
					this.chunks.set(i, null);
				}
				else
				{
					final int a = index + j;
					int k = max - j;
					if (k > ArrayBase.asArray(chunk.data)
							.getTotalLength()
							- chunk.offset)
					{
						k = ArrayBase.asArray(chunk.data)
								.getTotalLength()
								- chunk.offset;
					}
					MemoryCopier
							.copy(
									ArrayBase.asArray(chunk.data),
									chunk.offset, ArrayBase.asArray(buffer),
									a, k);
					chunk.offset += k;
					j += k;
					if (j == max)
					{
						break;
					}
				}
			}
		}
		return j;
	}

	public final boolean isActive()
	{
		// False only after the zero-size chunk and its trailer are done: chunkRead and chunkSize
		// both 0 and state back at 0.
		return this.chunkRead != this.chunkSize || this.chunkSize != 0
				|| this.state != 0;
	}

	public final void feed(final byte [] buffer,
			final int index, final int max)
	{
		if (index < max)
		{
			// A one-element array lets decodeChunks advance one shared index across its states.
			this.decodeChunks(buffer, new int[]
			{ index }, max);
		}
	}

	/**
	 * On entry index_[0] holds the count of encoded bytes at index. They are decoded, then the
	 * decoded bytes are written back over buffer from index (at most max), and index_[0] receives
	 * how many. E.g. index 0 and index_[0] 12 give feed(buffer, 0, 12), then readChunks(buffer, 0,
	 * max).
	 */
	public final void decode(final byte [] buffer,
			final int index, final int max, final int[] index_)
	{
		if (index_[0] + index > 0)
		{
			this.feed(buffer, index, index_[0] + index);
		}
		index_[0] = this.readChunks(buffer, index, max);
	}

	public final int remaining()
	{
		// Gives -1 before the first size line is parsed.
		return this.chunkSize - this.chunkRead;
	}

	/**
	 * True when a queued buffer still has unread bytes and the decoder is not inside chunk data;
	 * false when nothing is left unread.
	 */
	public final boolean needsMoreInput()
	{
		final int size = this.chunks.size();
		for (int i = 0; i < size; ++i)
		{
			ChunkBuffer buf = (ChunkBuffer) this.chunks.get(i);
			if (buf != null)
			{
				byte [] temp = null;
				if ((temp = buf.data) != null
						&& ArrayBase.asArray(temp).getTotalLength() > 0
						&& buf.offset < ArrayBase.asArray(buf.data)
								.getTotalLength())
				{
					return this.state != 1;
				}
			}
		}
		return false;
	}

	static final class ChunkBuffer
	{

		public int offset;

		public byte[] data;

		public ChunkBuffer(final byte [] buffer)
		{
			super();
			this.data = buffer;
		}
	}
}
