/*
 * Declares one callback that copies a pixel range, with an alpha mask, to destination offsets.
 */
package app.imaging.psd.internal.engine.core.text;

public interface RangeCopier {
  void copyRange(int i, int[] pixels, int srcPixelOffset, int srcPixelCount, byte[] alphaMask, int dstPixelOffset, int dstRowOffset);
}
