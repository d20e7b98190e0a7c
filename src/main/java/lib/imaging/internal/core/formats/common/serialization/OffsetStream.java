/*
 * Presents a window of another stream that starts at the source's position when it is constructed;
 * positions and length are reported relative to that start, and reads are capped at the window's
 * end. A positive partitionSize fixes the length and blocks repositioning, while zero or less lets
 * the length follow the source. Writes, flush and the capability checks pass straight to the
 * source.
 */
package lib.imaging.internal.core.formats.common.serialization;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.runtime.platform.io.AbstractStream;

public class OffsetStream extends AbstractStream
  {
    private final AbstractStream stream;
    private final long offset;
    private final long length;

    public OffsetStream(AbstractStream sourceStream, long partitionSize)
      {
        stream = sourceStream;
        this.length = partitionSize;
        // The start is captured once, so any later move of the source shifts what getPosition
        // reports.
        offset = sourceStream.getPosition();
      }

    @Override
    public void setLength(long value)
      {
        // The window length maps to the source length plus the start; for example, 10 with a start
        // of 40 sets the source to 50.
        stream.setLength(value + offset);
      }

    @Override
    public void setPosition(long value)
      {
        // In fixed-size mode this always throws, so seek throws for every origin as well.
        if (length > 0L)
          {
            throw new NotSupportedException("This operation is not supported in fixed size stream.");
          }
        stream.setPosition(value + offset);
      }

    @Override
    public void flush()
      {
        stream.flush();
      }

    @Override
    public boolean canWrite()
      {
        return stream.canWrite();
      }

    @Override
    public long getLength()
      {
        // For example, a source of length 100 with a start of 40 and no fixed size gives 60.
        return length > 0L ? length : stream.getLength() - offset;
      }

    @Override
    public void write(byte[] bufferData, int startIndex, int numBytes)
      {
        stream.write(bufferData, startIndex, numBytes);
      }

    @Override
    public long seek(long offset, int seekOrigin)
      {
        // Origins 0, 1 and 2 are begin, current and end, and any other value throws.
        switch (seekOrigin)
          {
          case 0:
            setPosition(offset);
            break;
          case 1:
            setPosition(getPosition() + offset);
            break;
          case 2:
            setPosition(getLength() + offset);
            break;
          default:
            throw new NotSupportedException();
          }
        return getPosition();
      }

    @Override
    public boolean canSeek()
      {
        return stream.canSeek();
      }

    @Override
    public int read(byte[] bufferData, int startIndex, int numBytes)
      {
        // For example, at position 50 in a window of 60, a request for 20 bytes is cut to 10.
        int size = getPosition() + numBytes > getLength() ? (int)(getLength() - getPosition()) : numBytes;
        return stream.read(bufferData, startIndex, size);
      }

    @Override
    public long getPosition()
      {
        return stream.getPosition() - offset;
      }

    @Override
    public boolean canRead()
      {
        return stream.canRead();
      }
  }
