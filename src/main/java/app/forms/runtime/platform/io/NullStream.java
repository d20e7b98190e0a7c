/*
 * Stands in as a stream with no backing data. Writes and flush return without effect. Reads report
 * end of data: readByte gives -1 and read gives 0. Length, position and seek all give zero. It
 * reports that it can read, write and seek.
 */
package app.forms.runtime.platform.io;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;

/**
 * Stream that accepts and discards everything written to it and never yields data.
 */
final class NullStream
  extends AbstractStream
{
  public NullStream() {}
  
  @Override
  public final void setLength(long value)
  {
    // Unlike setPosition, which silently ignores its value, changing the length throws
    // NotSupportedException.
    throw new NotSupportedException("The NullStream does not support setPosition operation.");
  }
  
  @Override
  public final void setPosition(long value) {}
  
  @Override
  public final void flush() {}
  
  @Override
  public final boolean canWrite()
  {
    return true;
  }
  
  @Override
  public final void writeByte(byte value) {}
  
  @Override
  public final long getLength()
  {
    return 0L;
  }
  
  @Override
  public final void write(byte[] buffer, int offset, int count) {}
  
  @Override
  public final int readByte()
  {
    return -1;
  }
  
  @Override
  public final long seek(long offset, int origin)
  {
    return 0L;
  }
  
  @Override
  public final boolean canSeek()
  {
    // Seekable with position 0, so an EncodingWriter over this stream still emits its preamble.
    return true;
  }
  
  @Override
  public final int read(byte[] buffer, int offset, int count)
  {
    return 0;
  }
  
  @Override
  public final long getPosition()
  {
    return 0L;
  }
  
  @Override
  public final boolean canRead()
  {
    return true;
  }
}
