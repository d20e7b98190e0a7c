/*
 * Wraps a zlib stream over an in-memory byte source and works in one of two directions. With no
 * input array it compresses what storePixels writes, and getPixels returns the result. With an
 * input array it decompresses into the buffer given to writePixels. getPixels closes the zlib
 * stream, so it must come after the last write.
 */
package lib.internal.imaging.core.fileformats.psd.layers;

import app.forms.imaging.drawing.SizeF;
import app.forms.imaging.engine.core.stream.ZlibStream;
import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import app.forms.runtime.platform.io.ByteArraySource;

public class ZipCodec extends ByteRaster
{
    private ByteArraySource stream;
    private ZlibStream zlibStream;

    public ZipCodec(byte[] arrayData, SizeF size, int depth)
    {
        super(size.copy(), depth);

        if (arrayData == null)
        {
            stream = new ByteArraySource();
            // zlib header bytes
            stream.writeByte((byte) 'H');
            stream.writeByte((byte) 137);

            zlibStream = new ZlibStream(stream, 0, true);
            return;
        }

        // In reading mode the given bytes become the compressed source.
        stream = new ByteArraySource(arrayData);
        // skip the two zlib header bytes; the inflater reads the raw deflate data after them
        stream.readByte();
        stream.readByte();

        zlibStream = new ZlibStream(stream, 1, true);
    }

    @Override
    public byte[] getPixels()
    {
        zlibStream.close();

        // only the two header bytes: nothing was compressed
        if (stream.getLength() == 2)
            return new byte[0];

        return stream.toByteArray();
    }

    @Override
    protected final boolean isCopyOnWrite()
    {
        return false;
    }

    @Override
    public void storePixels(byte[] array)
    {
        zlibStream.write(array, 0, array.length);
    }

    @Override
    public void writePixels(byte[] array)
    {
        SizeF bounds = getBounds();

        // The requested length is the height times the bytes per pixel, computed in long: 100 rows
        // at 2 bytes give 200. checkArrayLength sees the value before the int cast.
        long size = bounds.getHeight() * (long)this.getBytesPerPixel();

        PsdIo.checkArrayLength(size);

        // A read that returns fewer than size bytes throws ManagedException.
        if (zlibStream.read(array, 0, (int)size) != size)
            throw new ManagedException("ZIP stream was not fully decompressed.");
    }
}
