/*
 * Collects characters in a char buffer, encodes them into a byte buffer and writes those bytes to
 * the wrapped stream. Every write path appends to charBuffer, and calls encodeBuffer whenever the
 * buffer is full. encodeBuffer first hands bytes still pending to flushByteBuffer, which writes
 * the preamble at most once. flush pushes everything through and flushes the stream; with
 * autoFlush on, each write ends with flush. Closing flushes, closes the stream and drops the
 * buffers, after which ensureOpen makes writes and flush throw.
 */
package app.forms.runtime.platform.io;

import app.lib.base.core.annotation.ClassMarker;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.ObjectDisposedException;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.port.system.core.io.TextWriter;

@ClassMarker
public final class EncodingWriter
  extends TextWriter
{
  /**
   * Set only by disposeInternal and checked by ensureOpen.
   */
  private boolean closed;
  private Encoding encoder;
  /**
   * Encoded bytes held in byteBuffer that have not yet reached the stream.
   */
  private int byteCount;
  private boolean preambleWritten;
  /**
   * Characters held in charBuffer that are not yet encoded, from 0 to charBuffer.length.
   */
  private int charCount;
  private char[] charBuffer;
  private byte[] byteBuffer;
  private boolean autoFlush;
  private AbstractStream stream;
  
  static
  {
    // An instance over the default stream is created and discarded when the class loads.
    new EncodingWriter(AbstractStream.Default, Encoding.getUtf8NoBomEncoding(), 1);
  }
  
  public EncodingWriter(AbstractStream stream)
  {
    this(stream, Encoding.getUtf8NoBomEncoding(), 1024);
  }
  
  public EncodingWriter(AbstractStream stream, Encoding encoding)
  {
    this(stream, encoding, 1024);
  }
  
  /**
   * Arguments are checked before anything is assigned, so a rejected call leaves no writer.
   */
  public EncodingWriter(AbstractStream stream, Encoding encoding, int bufferSize)
  {
    if (stream == null) {
      throw new ArgumentNullException("stream");
    }
    if (encoding == null) {
      throw new ArgumentNullException("encoding");
    }
    if (bufferSize <= 0) {
      throw new ArgumentOutOfRangeException("bufferSize");
    }
    if (!stream.canWrite()) {
      throw new ArgumentException("Can not write to stream");
    }
    this.stream = stream;
    initialize(encoding, bufferSize);
  }
  
  private void flushByteBuffer()
  {
    // The encoding's preamble goes out once, before the first encoded bytes.
    if ((!preambleWritten) && (byteCount > 0))
    {
      byte[] preamble = encoder.getPreamble();
      if (preamble.length > 0) {
        stream.write(preamble, 0, preamble.length);
      }
      preambleWritten = true;
    }
    stream.write(byteBuffer, 0, byteCount);
    byteCount = 0;
  }
  
  private void initialize(Encoding encoding, int bufferSize)
  {
    encoder = encoding;
    byteCount = 0;
    charCount = 0;
    // Raises small sizes to 256: the static block's size 1 gets a 256-char buffer, while the
    // default 1024 is kept. byteBuffer is sized by getMaxEncodedBytes so a full char buffer always
    // fits.
    bufferSize = Math.max(bufferSize, 256);
    charBuffer = new char[bufferSize];
    byteBuffer = new byte[encoding.getMaxEncodedBytes(bufferSize)];
    // A stream that already holds data gets no preamble.
    if ((stream.canSeek()) && (stream.getPosition() > 0L)) {
      preambleWritten = true;
    }
  }
  
  /**
   * Copies in chunks that fit the free space and encodes when the buffer is full. With 1000 of
   * 1024 slots used, 100 chars go in as 24, then an encode, then 76.
   */
  private void appendChars(char[] chars, int index, int count)
  {
    int chunk;
    while (count > 0)
    {
      chunk = charBuffer.length - charCount;
      if (chunk == 0)
      {
        encodeBuffer();
        chunk = charBuffer.length;
      }
      if (chunk > count) {
        chunk = count;
      }
      System.arraycopy(chars, index, charBuffer, charCount, chunk);
      count -= chunk;
      index += chunk;
      charCount += chunk;
    }
  }
  
  private void encodeBuffer()
  {
    // Writing out pending bytes first leaves byteCount at 0, so the encode below starts at offset
    // 0 with the full byteBuffer free. The freshly encoded bytes stay buffered until the next
    // encode or flush.
    if (byteCount > 0) {
      flushByteBuffer();
    }
    int pending = charCount;
    if (pending > 0)
    {
      int encoded = encoder.encodeInto(charBuffer, 0, pending, byteBuffer, byteCount);
      byteCount += encoded;
      charCount = 0;
    }
  }
  
  private void ensureOpen()
  {
    if (closed) {
      throw new ObjectDisposedException("StreamWriter");
    }
  }
  
  @Override
  protected final void disposeInternal(boolean disposing)
  {
    // Closing proceeds even if flush fails, so the stream is still closed.
    RuntimeException error = null;
    if ((!closed) && (disposing) && (stream != null))
    {
      try
      {
        flush();
      }
      catch (RuntimeException e)
      {
        error = e;
      }
      closed = true;
      try
      {
        stream.close();
      }
      catch (RuntimeException e)
      {
        // The first failure is the one rethrown.
        if (error == null) {
          error = e;
        }
      }
    }
    // Runs on every call, including repeat calls or disposing set to false.
    stream = null;
    
    byteBuffer = null;
    encoder = null;
    charBuffer = null;
    if (error != null) {
      throw error;
    }
  }
  
  @Override
  public final void close()
  {
    disposeInternal(true);
  }
  
  // Turns auto-flush on or off as requested; turning it on flushes pending output.
  public final void setAutoFlush(boolean value)
  {
    autoFlush = value;
    if (value) {
      flush();
    }
  }
  
  public final AbstractStream getStream()
  {
    return stream;
  }
  
  @Override
  public final void write(char[] buffer)
  {
    ensureOpen();
    // A null array appends nothing but still triggers the auto-flush.
    if (buffer != null) {
      appendChars(buffer, 0, buffer.length);
    }
    if (autoFlush) {
      flush();
    }
  }
  
  @Override
  public final void writeChars(char[] buffer, int index, int count)
  {
    if (buffer == null) {
      throw new ArgumentNullException("buffer");
    }
    if (index < 0) {
      throw new ArgumentOutOfRangeException("index", "< 0");
    }
    if (count < 0) {
      throw new ArgumentOutOfRangeException("count", "< 0");
    }
    // Uses subtraction so index plus count cannot overflow. For example, index 5, count 10 and
    // length 12 gives 5 > 2, which throws.
    if (index > buffer.length - count) {
      throw new ArgumentException("index + count > buffer.Length");
    }
    // Checked after the argument checks, so a closed writer given bad arguments reports the
    // argument error.
    ensureOpen();
    appendChars(buffer, index, count);
    if (autoFlush) {
      flush();
    }
  }
  
  @Override
  public final void writeString(String value)
  {
    ensureOpen();
    if (value != null)
    {
      int remaining = value.length();
      int offset = 0;
      while (remaining > 0)
      {
        int chunk = charBuffer.length - charCount;
        if (chunk == 0)
        {
          encodeBuffer();
          chunk = charBuffer.length;
        }
        if (chunk > remaining) {
          chunk = remaining;
        }
        // Copies the string char by char from the current offset into the free part of the buffer.
        for (int pos = 0; pos < chunk; pos++) {
          charBuffer[(charCount + pos)] = value.charAt(pos + offset);
        }
        remaining -= chunk;
        offset += chunk;
        charCount += chunk;
      }
    }
    if (autoFlush) {
      flush();
    }
  }
  
  @Override
  public final Encoding createTarget()
  {
    // Returns the encoding given at construction, or null after disposal.
    return encoder;
  }
  
  @Override
  public final void flush()
  {
    ensureOpen();
    encodeBuffer();
    // The stream is flushed only when encoded bytes were actually pending.
    if (byteCount > 0)
    {
      flushByteBuffer();
      stream.flush();
    }
  }
  
  @Override
  public final void writeChar(char value)
  {
    ensureOpen();
    // Encodes a full buffer before storing, so the index below stays in range.
    if (charCount >= charBuffer.length) {
      encodeBuffer();
    }
    charBuffer[(charCount++)] = value;
    if (autoFlush) {
      flush();
    }
  }
}
