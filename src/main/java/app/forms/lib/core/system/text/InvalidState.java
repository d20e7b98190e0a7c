package app.forms.lib.core.system.text;

/**
 * A fallback buffer which throws an exception immediately.
 * 
 */
public final class InvalidState extends ByteFallbackBuffer {
  /**
   * Initializes the class.
   */
  public InvalidState() {
  }

  @Override
  public final int remaining() {
    return 0;
  }

  @Override
  public final boolean fallback(byte[] bytes, int byteIndex) {
    // Every fallback throws, so remaining and getNextChar only ever report an empty buffer. The
    // message is null and the bytes and index are kept.
    throw new CodingException(null, bytes, byteIndex);
  }

  @Override
  public final char getNextChar() {
    return 0;
  }
}
