package app.forms.drawing.internal.core.util;

public final class ByteArrays {
  /** An array of no bytes, shared: nothing can be written into it. */
  public static final byte[] EMPTY = new byte[0];

  /**
   * Each int is truncated to its low 8 bits. A non-null dest must hold at least src.length bytes.
   * An empty src returns a new array and ignores dest.
   */
  public static byte[] toBytes(int[] src, byte[] dest) {
    if (src == null)
      return null; 
    if (src.length == 0)
      return new byte[0]; 
    if (dest == null)
      dest = new byte[src.length]; 
    for (int i = 0; i < src.length; i++) {
      dest[i] = (byte)src[i];
    }
    return dest;
  }
}
