/*
 * Decodes a whole JPEG stream into one sample buffer. A scan decoder turns the stream into block
 * buffers, a resampler expands those into the final samples, and the component count is kept as
 * the depth. Results are stored in fields, so getSamples and getDepth only hold decoded values
 * after decode returns.
 */
package app.forms.lib.imaging.core.common.decoding;

import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.core.PixelStreamWrapper;
import sdk.core.framework.graphics.internal.common.memory.AllocatorHolder;
import sdk.core.framework.graphics.internal.common.memory.MemoryScope;
import app.forms.core.imaging.internal.common.jpeg.TileResampler;
import app.forms.core.imaging.internal.common.jpeg.JpegScanDecoder;
import app.forms.core.imaging.internal.common.jpeg.JpegByteReader;
import app.lib.core.base.data.array.flat.FlatArray;
import app.forms.runtime.internal.impl.buffers.BufferProxy;

public final class Decoder
        extends DecoderBase
        implements AllocatorHolder
{

    private MemoryScope params;
    private BufferProxy<Byte> samples;
    private int depth;

    @Override
    public final void setAllocator(MemoryScope value)
    {
        params = value;
    }

    @Override
    public final MemoryScope getAllocator()
    {
        // Falls back to the root scope when none was set.
        return (params != null) ? params : MemoryScope.ROOT;
    }

    public final void decode(
            JpegByteReader reader,
            Rect2 frameSize)
    {
        PixelStreamWrapper stream = reader.lock;

        // Rewinds so decoding always starts at offset 0, whatever position earlier reads left.
        stream.seekToOffset(0L);

        JpegScanDecoder sampleDecoder = new JpegScanDecoder();

        sampleDecoder.setDcState(frameSize.copy());
        sampleDecoder.setAllocator(this.params);

        BufferProxy<Byte>[] blocks = sampleDecoder.decodeBlocks(stream);

        TileResampler resampler = new TileResampler();

        resampler.setAllocator(this.params);

        this.samples = resampler.expand(
                blocks,
                sampleDecoder.getFrame(),
                sampleDecoder.getDcState());

        this.depth = sampleDecoder.getFrame().getCount();

        int precision = sampleDecoder.getFrame().getDataWidth();

        // Scale samples of less than 8 bits up to the full byte range
        if (precision < 8)
        {
            // Maps the top code to 255. With precision 4 the factor is 15, so 15 becomes 255 and 7
            // becomes 7 * 255 / 15 = 119.
            int factor = (1 << precision) - 1;

            FlatArray<Byte> samples = this.samples.getDelegate();

            for (int index = 0, length = samples.size(); index < length; index++)
            {
                // Masking with 0xFF treats the signed byte as 0 to 255 before scaling.
                byte value = (Byte) samples.get(index);
                samples.set(index,
                        (byte) (((value & 0xFF) * 255) / factor));
            }
        }

        // The block buffers are disposed only after expand and the frame queries are done with
        // them.
        for (BufferProxy<Byte> proxy : blocks)
        {
            proxy.dispose();
        }
    }

    public final BufferProxy<Byte> getSamples()
    {
        return this.samples;
    }

    public final int getDepth()
    {
        return this.depth;
    }
}
