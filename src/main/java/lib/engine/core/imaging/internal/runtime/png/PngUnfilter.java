/*
 * Reverses PNG row filtering on a buffer of rows that each start with a filter type byte. Rows are
 * restored in place and in order, so each row's Up, Average and Paeth steps read the previous row
 * already restored. Rows at or after firstRow are copied without their type byte into the returned
 * array, and the last row's data plus any trailing partial row are kept for getRemainder().
 */
package lib.engine.core.imaging.internal.runtime.png;

import app.core.lib.engine.exceptions.PdfSyntaxException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.threading.ThreadFlag;

public class PngUnfilter
{
    /**
     * Set by each unfilter call: the last processed row without its type byte, plus any bytes
     * after the last whole row.
     */
    private byte[] remainder;
    /**
     * The Sub, Average and Paeth steps look back this many bytes for the left neighbour.
     */
    private final int bytesPerPixel;
    private final int outputRowBytes;
    /**
     * outputRowBytes plus the leading filter type byte.
     */
    private final int rowStride;
    
    public PngUnfilter(final int outputRowBytes, final int bitDepth, final int channels) {
        // Depths below 8 count as one byte per sample: 16-bit with 4 channels gives 8 bytes per
        // pixel, 2-bit gray gives 1.
        final int bytesPerSample = (bitDepth >= 8) ? (bitDepth >> 3) : 1;
        this.bytesPerPixel = channels * bytesPerSample;
        this.outputRowBytes = outputRowBytes;
        this.rowStride = outputRowBytes + 1;
    }
    
    public byte[] unfilter(final byte[] array, final int firstRow, int offset) {
        final int rowStride = this.rowStride;
        final int outputRowBytes = this.outputRowBytes;
        // Only whole rows count: with rowStride 7, length 30 and offset 2, (30 - 2) / 7 = 4 rows.
        final int rowCount = (array.length - offset) / rowStride;
        // Rows before firstRow are decoded but not copied, so the output holds rowCount - firstRow
        // rows.
        final byte[] output = new byte[(rowCount - firstRow) * outputRowBytes];
        final ThreadFlag instance = ThreadFlag.current();
        int outputPos = 0;
        int row = 0;
            rowLoop:
                while (true) {
                    if (row >= rowCount) {
                        break rowLoop;
                    }
                    if (instance != null && instance.isActive()) {
                        throw new PdfSyntaxException("The operation has been interrupted.");
                    }
                    // The type byte is read as a signed Java byte, so 0xFF arrives as -1.
                    switch (array[offset]) {
                        case 0: {
                            break;
                        }
                        case 1: {
                            // Starts after the first pixel, which has no left neighbour; each byte
                            // adds the already restored byte bytesPerPixel earlier.
                            for (int bytesPerPixel = this.bytesPerPixel, j = bytesPerPixel + 1; j < rowStride; ++j) {
                                array[offset + j] = (byte)((array[offset + j] & 0xFF) + (array[offset + j - bytesPerPixel] & 0xFF));
                            }
                            break;
                        }
                        case 2: {
                            // Row 0 has no row above, so Up leaves it as it is.
                            if (row != 0) {
                                for (int j = 1; j < rowStride; ++j) {
                                    array[offset + j] = (byte)((array[offset + j] & 0xFF) + (array[offset - rowStride + j] & 0xFF));
                                }
                            }
                            break;
                        }
                        case 3: {
                            final int bytesPerPixel = this.bytesPerPixel;
                            if (row == 0) {
                                for (int j = bytesPerPixel + 1; j < rowStride; ++j) {
                                    // Adds half the left byte, since the byte above counts as 0 in
                                    // row 0.
                                    array[offset + j] = (byte)((array[offset + j] & 0xFF) + ((array[offset + j - bytesPerPixel] & 0xFF) >> 1));
                                }
                                break;
                            }
                            for (int j = 1; j <= bytesPerPixel; ++j) {
                                array[offset + j] = (byte)((array[offset + j] & 0xFF) + ((array[offset - rowStride + j] & 0xFF) >> 1));
                            }
                            for (int j = bytesPerPixel + 1; j < rowStride; ++j) {
                                // Shift binds looser than +, so this adds (left + above) >> 1, the
                                // floor of their mean.
                                array[offset + j] = (byte)((array[offset + j] & 0xFF) + ((array[offset + j - bytesPerPixel] & 0xFF) + (array[offset - rowStride + j] & 0xFF) >> 1));
                            }
                            break;
                        }
                        case 4: {
                            final int bytesPerPixel = this.bytesPerPixel;
                            if (row == 0) {
                                array[offset] = (byte)((array[offset] & 0xFF) + PaethPredictor.predict(0, 0, 0));
                                for (int j = bytesPerPixel + 1; j < rowStride; ++j) {
                                    array[offset + j] = (byte)((array[offset + j] & 0xFF) + PaethPredictor.predict(array[offset + j - bytesPerPixel] & 0xFF, 0, 0));
                                }
                                break;
                            }
                            // First pixel: predict(0, up, 0) returns up, as in the encoder.
                            for (int j = 1; j <= bytesPerPixel; ++j) {
                                array[offset + j] = (byte)((array[offset + j] & 0xFF) + PaethPredictor.predict(0, array[offset - rowStride + j] & 0xFF, 0));
                            }
                            for (int j = bytesPerPixel + 1; j < rowStride; ++j) {
                                array[offset + j] = (byte)((array[offset + j] & 0xFF) + PaethPredictor.predict(array[offset + j - bytesPerPixel] & 0xFF, array[offset - rowStride + j] & 0xFF, array[offset - rowStride + j - bytesPerPixel] & 0xFF));
                            }
                            break;
                        }
                        case -1: {
                            // a row marked -1 is stepped over without being copied to the output
                            ++row;
                            offset += rowStride;
                            continue rowLoop;
                        }
                        default: {
                            throw new ArgumentException("Invalid value: " + array[offset]);
                        }
                    }
                    // Rows before firstRow still have to be restored because the rows after them
                    // read them.
                    if (row >= firstRow) {
                        System.arraycopy(array, offset + 1, output, outputPos, outputRowBytes);
                        outputPos += outputRowBytes;
                    }
                    ++row;
                    offset += rowStride;
                }
        // the data of the last row and any trailing bytes are kept as the remainder
        final int remainderStart = offset + 1 - rowStride;
        final int remainderLength = array.length - remainderStart;
        // with no row decoded, zeros stand in for the last row (the same as no row above)
        final int skip = Math.max(0, -remainderStart);
        // A fresh remainder array is made on each call; in the example above it starts at 24 and
        // holds 6 bytes.
        System.arraycopy(array, remainderStart + skip, this.remainder = new byte[remainderLength], skip, remainderLength - skip);
        return output;
    }
    
    public byte[] getRemainder() {
        // Null until unfilter has run.
        return this.remainder;
    }
}
