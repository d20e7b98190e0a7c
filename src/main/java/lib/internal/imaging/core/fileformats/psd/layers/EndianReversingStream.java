package lib.internal.imaging.core.fileformats.psd.layers;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.forms.engine.drawing.impl.util.BitWriter;
import app.forms.engine.drawing.impl.util.DataReader;
import app.forms.media.image.codec.bytes.ByteConverters;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;

public class EndianReversingStream extends ByteRaster
{
    private final ByteRaster inner;

    public EndianReversingStream(ByteRaster inner)
    {
        super(inner.getBounds(), inner.getChannels());
        this.inner = inner;
    }

    // Swaps the byte order of each 16-bit sample before passing the data to the inner raster.
    @Override
    public void storePixels(byte[] _ray)
    {
        // An empty buffer skips the swap and is passed to the inner raster unchanged.
        if (_ray.length > 0)
        {
            int count = _ray.length;
            byte[] ray = new byte[count];
            AbstractStream src = new ByteArraySource(ray);
            try
            {
                BitWriter s = new BitWriter(src);
                if (inner.getChannels() == 16)
                {
                    // Reads two bytes at a time, so an odd-length buffer would read past its end
                    // on the last sample.
                    // read low byte first, BitWriter writes high byte first
                    for(int i = 0; i < _ray.length; i += 2) s.writeShort(ByteConverters.littleEndian.getShort(_ray, i));
                }
                else
                {
                    throw new ManagedException("Zip endian reverser supported only for 16-bit data");
                }
            }
            finally
            {
                src.dispose();
            }
            // The swapped copy replaces the caller's reference, so the caller's array itself is
            // left unmodified.
            _ray = ray;
        }
        inner.storePixels(_ray);
    }

    // Lets the inner raster fill the buffer, then swaps the byte order of each 16-bit sample in place.
    @Override
    public void writePixels(byte[] _ray)
    {
        inner.writePixels(_ray);
        // Only width times height samples are swapped; bytes beyond that in the buffer are copied
        // back as zero.
        int numpixels = getBounds().getWidth() * getBounds().getHeight();
        if (numpixels == 0) return;
        int count = _ray.length;
        byte[] ray = new byte[count];
        // Bits per pixel divided by eight gives the byte stride; for 16-bit data this is 2.
        int bpp = inner.getChannels() >> 3;
        AbstractStream src = new ByteArraySource(_ray);
        try
        {
            DataReader s = new DataReader(src);
            for(int i = 0; i < numpixels * bpp; i += bpp)
            {
                if (inner.getChannels() == 16)
                {
                    short pxl = s.readShort();
                    // DataReader reads low byte first, so writing high byte first swaps the sample
                    ByteConverters.bigEndian.putShort(pxl, ray, i);
                }
                else
                {
                    throw new ManagedException("Zip endian reverser supported only for 16-bit data");
                }
            }
        }
        finally
        {
            src.dispose();
        }

        // The swap is staged in a separate array because the reader consumes the caller's buffer
        // while it is being read.
        System.arraycopy(ray, 0, _ray, 0, count);
    }

    @Override
    protected final boolean isCopyOnWrite()
    {
        return true;
    }

    @Override
    public byte[] getPixels()
    {
        return inner.getPixels();
    }
}
