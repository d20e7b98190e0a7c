/*
 * Adds row-wise delta prediction for 16-bit samples on top of a zlib codec whose data passes
 * through a byte-order-reversing stream. storePixels rewrites the caller's array in place into
 * per-row differences and then hands it to that stream. writePixels lets the stream fill the array
 * and then undoes the differences in place. getPixels returns whatever the wrapped stream
 * produced.
 */
package lib.internal.imaging.core.fileformats.psd.layers;

import app.forms.imaging.drawing.SizeF;
import app.forms.common.runtime.interop.system.core.ByteConverter;

public class DeltaPredictionFilter extends ByteRaster
{
    private final ByteRaster inner;

    public DeltaPredictionFilter(byte[] array, SizeF size)
    {
        super(size.copy(), 16);

        ZipCodec stream = new ZipCodec(array, size.copy(), 16);
        inner = new EndianReversingStream(stream);
    }

    @Override
    public byte[] getPixels()
    {
        return inner.getPixels();
    }

    @Override
    protected final boolean isCopyOnWrite()
    {
        return true;
    }

    @Override
    public void storePixels(byte[] array)
    {
        if (array.length == 0)
            return;

        SizeF bounds = getBounds();

        int height = bounds.getHeight();
        int width  = bounds.getWidth();
        // Each sample takes two bytes, so a row spans twice the width, and rows lie back to back
        // from offset zero.
        int pitch  = 2 * width;

        int base1  = 0;

        // replace each 16-bit sample by its difference to the previous one in the row
        for (int y = 0; y < height; ++y)
        {
            int base2 = base1 + pitch;
            int[] row = new int[width];

            // The whole row is read before any byte is overwritten, so each difference uses the
            // original left neighbour; the first sample of each row keeps its value.
            for (int x = 0; x < width; ++x)
                row[x] = ByteConverter.readUnsignedShort(array, base1 + 2 * x);

            for (int x = width - 1; x > 0; --x)
            {
                int pos = base1 + x * 2;

                // Masking keeps the difference modulo 65536: samples 10 then 7 store 7 - 10 = -3,
                // kept as 65533.
                row[x] = (0xFFFF & row[x]) - (0xFFFF & row[x - 1]);
                row[x] = (0xFFFF & row[x]);

                System.arraycopy(ByteConverter.shortToBytesFromInt(row[x]), 0, array, pos, 2);
            }

            base1 = base2;
        }

        inner.storePixels(array);
    }

    @Override
    public void writePixels(byte[] array)
    {
        if (array.length == 0)
            return;

        inner.writePixels(array);

        SizeF bounds = getBounds();

        int height = bounds.getHeight();
        int width  = bounds.getWidth();
        int pitch  = 2 * width;

        int base1  = 0;

        // rebuild the 16-bit samples from the stored row differences
        for (int y = 0; y < height; ++y)
        {
            int base2 = base1 + pitch;
            int[] row = new int[width];

            row[0] = ByteConverter.readUnsignedShort(array, base1 + 0);

            for (int x = 1; x < width; ++x)
            {
                int pos = base1 + x * 2;

                row[x] = ByteConverter.readUnsignedShort(array, pos);
                // row[x - 1] already holds the rebuilt value, so this is a running sum modulo
                // 65536: stored 10, 65533, 5 give back 10, 7, 12.
                row[x] = (0xFFFF & row[x]) + (0xFFFF & row[x - 1]);
                row[x] = (0xFFFF & row[x]);

                System.arraycopy(ByteConverter.shortToBytesFromInt(row[x]), 0, array, pos, 2);
            }

            base1 = base2;
        }
    }
}
