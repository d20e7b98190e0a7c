/*
 * Applies PNG row filters to packed pixel rows and passes each filtered row to a downstream
 * converter. The source buffer holds rows of rowStride bytes back to back, and each filter method
 * builds a new array of rowStride + 1 bytes whose first byte is the filter type, followed by the
 * byte-wise differences from its predictor, stored modulo 256. filterRow selects the filter from
 * filterType, with 5 comparing candidates by byte sum. convertPixels walks the rows of the
 * rectangle in order, checks the thread flag before each filtered row and emits one single-row
 * rectangle per row.
 */
package lib.engine.core.imaging.internal.runtime.png;

import app.core.lib.engine.exceptions.PdfSyntaxException;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.core.threading.ThreadFlag;

public class PngFilterEncoder implements PixelConverter
{
    private final PixelConverter downstream;
    /**
     * Bytes per unfiltered row; row r starts at r * rowStride in the source buffer.
     */
    private final int rowStride;
    /**
     * Compared with the rectangle height in convertPixels to decide whether row 0 goes through
     * filterRow.
     */
    private final int rowCount;
    /**
     * Distance back to the left neighbour byte; the first bytesPerPixel bytes of a row have no
     * left neighbour.
     */
    private final int bytesPerPixel;
    /**
     * 0 to 4 select one PNG filter, 5 selects by smallest byte sum, and any other value makes
     * filterRow throw.
     */
    private final int filterType;
    
    public PngFilterEncoder(final PixelConverter downstream, final int rowStride, final int rowCount, final int bytesPerPixel, final int filterType) {
        this.downstream = downstream;
        this.rowStride = rowStride;
        this.rowCount = rowCount;
        this.bytesPerPixel = bytesPerPixel;
        this.filterType = filterType;
    }
    
    private byte[] filterNone(final byte[] array, final int row) {
        final int rowStride = this.rowStride;
        final byte[] filtered = new byte[rowStride + 1];
        System.arraycopy(array, row * rowStride, filtered, 1, rowStride);
        filtered[0] = 0;
        return filtered;
    }
    
    private byte[] filterSub(final byte[] array, final int row) {
        final int rowStride = this.rowStride;
        final int bytesPerPixel = this.bytesPerPixel;
        final byte[] filtered = new byte[rowStride + 1];
        if (bytesPerPixel >= 0) {
            // The first pixel has no left neighbour, so its bytes are copied as they are.
            System.arraycopy(array, row * rowStride, filtered, 1, bytesPerPixel);
        }
        for (int i = bytesPerPixel; i < rowStride; ++i) {
            // Masking turns each signed byte into 0..255 before subtracting, and the cast wraps
            // the difference: 10 - 250 = -240 is stored as 16.
            filtered[i + 1] = (byte)((array[row * rowStride + i] + 256 & 0xFF) - (array[row * rowStride + i - bytesPerPixel] + 256 & 0xFF));
        }
        filtered[0] = 1;
        return filtered;
    }
    
    private byte[] filterAverage(final byte[] array, final int row) {
        final int rowStride = this.rowStride;
        final int bytesPerPixel = this.bytesPerPixel;
        final byte[] filtered = new byte[rowStride + 1];
        int column = 0;
        filtered[column] = 3;
        // Row 0 has no row above, so only half the left byte is subtracted and the first pixel
        // keeps its raw bytes.
        if (row == 0) {
            System.arraycopy(array, column, filtered, 1, bytesPerPixel);
            for (int i = bytesPerPixel; i < rowStride; ++i) {
                filtered[i + 1] = (byte)((array[i] & 0xFF) - (array[i - bytesPerPixel] & 0xFF) / 2);
            }
        }
        else {
            while (column < bytesPerPixel) {
                // First pixel of a later row: the left neighbour counts as 0, so only half the
                // byte above is subtracted.
                filtered[column + 1] = (byte)((array[row * rowStride + column] & 0xFF) - (array[(row - 1) * rowStride + column] & 0xFF) / 2);
                ++column;
            }
            for (int j = bytesPerPixel; j < rowStride; ++j) {
                // Subtracts the floor of the mean of left and above, for example 100 - (40 + 61) /
                // 2 = 50.
                filtered[j + 1] = (byte)((array[row * rowStride + j] & 0xFF) - ((array[row * rowStride + j - bytesPerPixel] & 0xFF) + (array[(row - 1) * rowStride + j] & 0xFF)) / 2);
            }
        }
        return filtered;
    }
    
    private byte[] filterPaeth(final byte[] array, final int row) {
        final int rowStride = this.rowStride;
        final int bytesPerPixel = this.bytesPerPixel;
        final byte[] filtered = new byte[rowStride + 1];
        int column = 0;
        filtered[column] = 4;
        // With no row above, predict(0, 0, 0) is 0 and predict(left, 0, 0) returns left, so row 0
        // matches the Sub filter apart from the type byte.
        if (row == 0) {
            while (column < bytesPerPixel) {
                filtered[column + 1] = (byte)((array[column] + 256 & 0xFF) - PaethPredictor.predict(0, 0, 0));
                ++column;
            }
            for (int i = bytesPerPixel; i < rowStride; ++i) {
                filtered[i + 1] = (byte)((array[row * rowStride + i] + 256 & 0xFF) - PaethPredictor.predict(array[row * rowStride + i - bytesPerPixel] + 256 & 0xFF, 0, 0));
            }
        }
        else {
            while (column < bytesPerPixel) {
                // With left and upper-left counted as 0, predict(0, up, 0) always yields the byte
                // above.
                filtered[column + 1] = (byte)((array[row * rowStride + column] + 256 & 0xFF) - PaethPredictor.predict(0, array[(row - 1) * rowStride + column] + 256 & 0xFF, 0));
                ++column;
            }
            for (int j = bytesPerPixel; j < rowStride; ++j) {
                filtered[j + 1] = (byte)((array[row * rowStride + j] + 256 & 0xFF) - PaethPredictor.predict(array[row * rowStride + j - bytesPerPixel] + 256 & 0xFF, array[(row - 1) * rowStride + j] + 256 & 0xFF, array[(row - 1) * rowStride + j - bytesPerPixel] + 256 & 0xFF));
            }
        }
        return filtered;
    }
    
    private byte[] filterUp(final byte[] array, final int row) {
        final int rowStride = this.rowStride;
        final byte[] filtered = new byte[rowStride + 1];
        filtered[0] = 2;
        // Each byte minus the byte directly above; row 0 has nothing above and is copied raw.
        if (row != 0) {
            for (int i = 0; i < rowStride; ++i) {
                filtered[i + 1] = (byte)((array[row * rowStride + i] + 256 & 0xFF) - (array[i + (row - 1) * rowStride] + 256 & 0xFF));
            }
        }
        else {
            System.arraycopy(array, row * rowStride, filtered, 1, rowStride);
        }
        return filtered;
    }
    
    public byte[] filterRow(final byte[] array, final int row) {
        switch (this.filterType) {
            case 0: {
                return this.filterNone(array, row);
            }
            case 1: {
                return this.filterSub(array, row);
            }
            case 2: {
                return this.filterUp(array, row);
            }
            case 3: {
                return this.filterAverage(array, row);
            }
            case 4: {
                return this.filterPaeth(array, row);
            }
            case 5: {
                // picks the candidate whose filtered bytes have the smallest sum
                final byte[][] candidates = new byte[5][];
                candidates[0] = this.filterNone(array, row);
                candidates[1] = this.filterSub(array, row);
                candidates[2] = this.filterUp(array, row);
                candidates[3] = this.filterAverage(array, row);
                candidates[3] = this.filterPaeth(array, row);
                // Sums skip index 0, the type byte, and read bytes as 0..255; the first candidate
                // is the starting best.
                int bestSum = 0;
                for (int i = 1; i < candidates[0].length; ++i) {
                    bestSum += (candidates[0][i] & 0xFF);
                }
                int bestIndex = 0;
                for (int j = 1; j < 4; ++j) {
                    int sum = 0;
                    for (int k = 1; k < candidates[j].length; ++k) {
                        sum += (candidates[j][k] & 0xFF);
                    }
                    // A strict less-than keeps the earlier candidate on a tie, so filterNone stays
                    // chosen unless another sum is lower.
                    if (sum < bestSum) {
                        bestSum = sum;
                        bestIndex = j;
                    }
                }
                return candidates[bestIndex];
            }
            default: {
                // Any filterType outside 0 to 5 is rejected here.
                throw new ArgumentOutOfRangeException();
            }
        }
    }
    
    @Override
    public void convertPixels(final Rect2 rect, final byte[] array, final Point2 origin, final Point2 offset) {
        // Read once; before each filtered row an active flag aborts the whole conversion with
        // PdfSyntaxException.
        final ThreadFlag current = ThreadFlag.current();
        final int height = rect.getHeight();
        // Only when rowCount equals the rectangle height does row 0 go through filterRow.
        if (this.rowCount != height) {
            // the first row is passed on unfiltered
            final byte[] firstRow = this.filterNone(array, 0);
            this.downstream.convertPixels(new Rect2(0, 0, this.rowStride, 1), firstRow, origin, offset);
            for (int i = 1; i < height; ++i) {
                if (current != null && current.isActive()) {
                    throw new PdfSyntaxException("The operation has been interrupted.");
                }
                final byte[] filtered = this.filterRow(array, i);
                // Each row goes downstream as its own rectangle at x 0, y i, width rowStride,
                // height 1, carrying rowStride + 1 bytes.
                this.downstream.convertPixels(new Rect2(0, i, this.rowStride, 1), filtered, origin, offset);
            }
        }
        else {
            for (int j = 0; j < height; ++j) {
                if (current != null && current.isActive()) {
                    throw new PdfSyntaxException("The operation has been interrupted.");
                }
                final byte[] filtered = this.filterRow(array, j);
                this.downstream.convertPixels(new Rect2(0, j, this.rowStride, 1), filtered, origin, offset);
            }
        }
    }
    
    @Override
    public void convertPixelsWithInfo(final Rect2 rect, final byte[] array, final Point2 origin, final Point2 offset, final PaintState paintState) {
        // Only convertPixels is supported; this overload throws.
        throw new NotImplementedException();
    }
}
