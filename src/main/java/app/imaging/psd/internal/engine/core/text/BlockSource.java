/*
 * Declares one operation that reads bytes from given positions, offset and length.
 */
package app.imaging.psd.internal.engine.core.text;

public interface BlockSource {
   byte[] readBytes(int[] positions, int offset, int length);
}
