/*
 * Declares filling, decoding and resetting byte arrays through an index array.
 */
package app.forms.imaging.internal.core.streams;

public interface ByteTransform {

  void fill( byte[] array, int startIndex, int endIndex, int offset );

  byte[] decode( byte[] array, int[] indices );

  void reset();

  int[] getIndexes();

}
