/*
 * Declares bit-level skipping, reading, writing and positioning, plus a mode setting and decoding
 * or copying into streams with an int stack.
 */
package app.forms.imaging.internal.core.streams;

public interface BitStream {

  void skip( int bitCount );

  boolean hasMore();

  int readInt();

  void writeBits( int value, int bitCount );

  void decodeInto( byte[] bytes, int offset, Object streams, int skipStreams, int[] stack );

  void setMode( int mode );

  int getPosition();

  void copyTo( Object streams, int skipStreams, int[] stack );

}
