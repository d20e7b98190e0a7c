/*
 * Small position and length checks on a stream.
 */
package app.forms.core.internal.common.helpers;

import app.forms.runtime.platform.io.AbstractStream;

public final class BufferUtil {
  public static long remaining(AbstractStream buf) {
    return buf.getLength() - buf.getPosition();
  }

  public static void ensureAvailable(AbstractStream buf, long minLen) {
    // Compares position, not length, with minLen, then sets the length to exactly minLen.
    if (buf.getPosition() < minLen) {
      buf.setLength(minLen);
    }
  }

  public static boolean isExhausted(AbstractStream buf) {
    return buf.getPosition() >= buf.getLength();
  }
}
