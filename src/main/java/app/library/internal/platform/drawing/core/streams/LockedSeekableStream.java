package app.library.internal.platform.drawing.core.streams;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import imaging.sdk.core.framework.internal.shared.processing.RefCountedStream;
import imaging.sdk.core.framework.internal.shared.processing.StreamCacheManager;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.format.internal.streams.LockedStream;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.runtime.platform.io.AbstractStream;

/**
 * Stream wrapper with its own position over a backing stream whose access is
 * guarded by a shared lock.
 */
public class LockedSeekableStream extends AbstractStream
    implements LockedStream, Disposable2 {
  /** Backing stream. */
  private final AbstractStream stream;

  /** Position in the stream. */
  private long position;

  /** Lock to access the underlying stream. */
  private final Object lock;

  /** Whether we own the backing stream. */
  private boolean ownsStream;

  /**
   * Creates a new locked seekable stream.
   *
   * @param stream Backing stream.
   */
  public LockedSeekableStream(AbstractStream stream) {
    // Fallback lock, kept only when the cache hands back a null stream.
    Object streamLock = new Object();
    // A nested wrapper is unwrapped so this one shares the innermost backing stream and its lock,
    // not a second wrapper with its own position.
    LockedSeekableStream lockedSeekableStream = Conversions
        .castNullable(stream, LockedSeekableStream.class);
    if (lockedSeekableStream != null) {
      stream = lockedSeekableStream.stream;
    }

    LockedStream lockedStream = Conversions
        .castNullable(stream, LockedStream.class);
    // A LockedStream keeps its existing lock, so every wrapper over it takes the same monitor;
    // such a stream is not owned and is never released here.
    if (lockedStream != null) {
      streamLock = (lockedStream.getLock());
    } else {
      // Any other stream is acquired through the cache, and ownership is recorded so release hands
      // it back exactly once.
      RefCountedStream refCountedStream = StreamCacheManager.getInstance()
          .acquireSimple(stream);
      stream = refCountedStream;

      if (stream != null) {
        streamLock = refCountedStream.getLock();
      }

      this.ownsStream = true;
    }

    this.lock = streamLock;
    this.stream = stream;
  }

  /**
   * Passes the value on to the backing stream under the lock.
   */
  @Override
  public void setLength(long value) {
    synchronized (lock) {
      stream.setLength(value);
    }
  }

  /**
   * Sets this wrapper's own position; the backing stream is not touched.
   */
  @Override
  public void setPosition(long value) {
    this.position = value;
  }

  /**
   * Gets the lock guarding the backing stream.
   */
  @Override
  public Object getLock() {
    return lock;
  }

  /**
   * Flushes the backing stream under the lock.
   */
  @Override
  public void flush() {
    synchronized (lock) {
      stream.flush();
    }
  }

  /**
   * Asks the backing stream under the lock whether it supports writing.
   */
  @Override
  public boolean canWrite() {
    synchronized (lock) {
      return stream.canWrite();
    }
  }

  /**
   * Gets the length of the backing stream under the lock.
   */
  @Override
  public long getLength() {
    synchronized (lock) {
      return stream.getLength();
    }
  }

  /**
   * Writes at this wrapper's position, restores the backing stream's own
   * position and advances this wrapper's position by the number of bytes
   * written.
   */
  @Override
  public void write(byte[] buffer, int offset, int count) {
    synchronized (lock) {
      // Saving and restoring the backing position lets other users of the shared stream see it
      // unchanged; holding the lock across all three steps stops another wrapper moving it in
      // between.
      long origPosition = this.stream.getPosition();
      this.stream.setPosition(position);
      this.stream.write(buffer, offset, count);
      this.stream.setPosition(origPosition);
    }

    // Only this wrapper uses its position, so it is advanced outside the lock.
    position += count;
  }

  /**
   * Moves this wrapper's position: origin 0 sets it, 1 adds the offset and 2
   * subtracts the offset from the length.
   */
  @Override
  public long seek(long offset, int origin) {
    switch (origin) {
    case 0: {
      position = offset;
      break;
    }
    case 1: {
      position += offset;
      break;
    }
    case 2: {
      // With a length of 100 and an offset of 10, the position becomes 90.
      position = getLength() - offset;
      break;
    }
    default: {
      throw new ArgumentOutOfRangeException("origin");
    }
    }

    return position;
  }

  /**
   * Asks the backing stream under the lock whether it supports seeking.
   */
  @Override
  public boolean canSeek() {
    synchronized (lock) {
      return stream.canSeek();
    }
  }

  /**
   * Reads at this wrapper's position, restores the backing stream's own
   * position and advances this wrapper's position by the number of bytes
   * read.
   */
  @Override
  public int read(byte[] buffer, int offset, int count) {
    int result;
    synchronized (lock) {
      // As in write, the backing position is restored before the lock is released.
      long origPosition = this.stream.getPosition();
      this.stream.setPosition(position);
      result = stream.read(buffer, offset, count);
      this.stream.setPosition(origPosition);
    }

    // The position advances by whatever the backing read returned.
    position += result;
    return result;
  }

  /**
   * Gets this wrapper's position.
   */
  @Override
  public long getPosition() {
    return position;
  }

  /**
   * Asks the backing stream under the lock whether it supports reading.
   */
  @Override
  public boolean canRead() {
    synchronized (lock) {
      return stream.canRead();
    }
  }

  /**
   * Hands the backing stream back to the cache if this wrapper acquired it,
   * then releases the base resources.
   */
  @Override
  public void release(boolean b) {
    // Only an owned stream acquired from the cache is released; a shared LockedStream is left to
    // its holder.
    if (b && ownsStream) {
      RefCountedStream rcStream = Conversions.castNullable(stream, RefCountedStream.class);
      if (rcStream != null)
        StreamCacheManager.getInstance().release(rcStream);
    }

    super.release(b);
  }
}
