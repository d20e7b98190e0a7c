/*
 * Converts between an interleaved sample block and one buffer per component. shrink copies a
 * rectangle out of the interleaved source into a scratch buffer, padded by edge replication, and
 * may reduce the sample depth. It then averages that buffer down to the component's sampling
 * factors or copies it whole. The scratch buffer is disposed in a finally block, and only the
 * per-component buffers are returned. expand does the reverse, filling each output pixel from
 * every component buffer at coordinates reduced by integer division.
 */
package app.forms.core.imaging.internal.common.jpeg;

import app.forms.core.imaging.internal.runtime.helpers.TileConfig;
import app.forms.runtime.internal.impl.buffers.BufferProxy;

public final class TileResampler extends sdk.core.framework.graphics.internal.common.memory.ScopeHolder
{
    public final app.forms.runtime.internal.impl.buffers.BufferProxy<Byte>[] shrink(app.lib.core.base.data.array.flat.FlatArray<Byte> src, int offset, app.forms.core.imaging.internal.common.jpeg.ColorComponent component, app.forms.imaging.drawing.Rect2 rect)
    {
        int componentCount = component.getCount();

        // Width and height are rounded up by IntMath.alignUp to getMaxValue1() and getMaxValue();
        // the extra columns and rows are filled below by repeating edge samples.
        int xQuantized = app.forms.core.imaging.media.image.jpeg.IntMath.alignUp(rect.getWidth(), component.getMaxValue1() & 255);
        int yQuantized = app.forms.core.imaging.media.image.jpeg.IntMath.alignUp(rect.getHeight(), component.getMaxValue() & 255);
        app.forms.runtime.internal.impl.buffers.BufferProxy<Byte> buffer = this.getAllocator().allocate(
                Byte.class,
                xQuantized * yQuantized
        );
        try
        {
            app.forms.runtime.internal.impl.buffers.BufferProxy<Byte>[] result = new app.forms.runtime.internal.impl.buffers.BufferProxy[componentCount];
            app.lib.core.base.data.array.flat.FlatArray<Byte> dest = buffer.getDelegate();
            int count = dest.size();
            // getMultiplier() serves as the source row width in pixels. With top 2, x 3, a row
            // width of 100 and 3 components, the start is offset + 609.
            int srcStart = offset + (rect.getTop() * component.getMultiplier() + rect.getX()) * componentCount;
            int srcIndex, destIndex, srcPadding;
            for (int s = 0; s < componentCount; s++)
            {
                // Samples of one component are interleaved with the others in the source.
                srcIndex = srcStart + s;
                // After width pixels this skips the rest of the source row, so srcIndex lands on
                // the start of the next row.
                srcPadding = (component.getMultiplier() - rect.getWidth()) * componentCount;
                destIndex = 0;
                for (int y = 0; y < rect.getHeight(); y++)
                {
                    for (int x = 0; x < rect.getWidth(); x++)
                    {
                        dest.set(destIndex, (Byte) src.get(srcIndex));
                        srcIndex += componentCount;
                        destIndex++;
                    }
                    // Right padding repeats the last real sample of the row, so the rectangle must
                    // be at least one pixel wide.
                    byte value = (Byte) dest.get(destIndex - 1);
                    for (int x = rect.getWidth(); x < xQuantized; x++)
                    {
                        dest.set(destIndex, value);
                        destIndex++;
                    }
                    srcIndex += srcPadding;
                }

                // srcPadding now holds the start of the last real row, which is copied into every
                // padding row below it.
                srcPadding = xQuantized * (rect.getHeight() - 1);
                destIndex = rect.getHeight() * xQuantized;
                for (int y = rect.getHeight(); y < yQuantized; y++)
                {
                    TileConfig.copyRange(dest, srcPadding, dest, destIndex, xQuantized);
                    destIndex += xQuantized;
                }
                int index;
                // Depth reduction covers the whole scratch buffer, padding included. For
                // getIndex() 0 the high bits are kept by shifting right by 8 - depth, and for 1
                // the low bits are kept by masking. Any other value throws NotSupportedException.
                if (component.getDataWidth() < 8)
                {
                    index = component.getIndex();
                    int correctValue;
                    switch (index)
                    {
                        case 0:
                            correctValue = 8 - component.getDataWidth();
                            for (int p = 0; p < count; p++)
                            {
                                dest.set(p, (byte) (((Byte) dest.get(p) & 0xFF) >> correctValue));
                            }
                            break;
                        case 1:
                            correctValue = (1 << component.getDataWidth()) - 1;
                            for (int p = 0; p < count; p++)
                            {
                                dest.set(p, (byte) (((Byte) dest.get(p) & 0xFF) & correctValue));
                            }
                            break;
                        default:
                            throw new app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException();
                    }
                }

                BufferProxy<Byte> proxy;
                // A component whose factors equal the maximums is copied unchanged; otherwise each
                // output sample is the truncated mean of an xStep by yStep block.
                if (component.getBytes()[s] != component.getMaxValue1()
                        || component.getRawBytes()[s] != component.getMaxValue())
                {
                    int xSize = ((component.getBytes()[s] & 0xFF) * xQuantized) / (component.getMaxValue1() & 0xFF);
                    int ySize = ((component.getRawBytes()[s] & 0xFF) * yQuantized) / (component.getMaxValue() & 0xFF);
                    proxy = getAllocator().allocate(Byte.class, xSize * ySize);
                    destIndex = 0;
                    // For a maximum factor of 2 and a component factor of 1, both steps are 2, so
                    // four samples are summed and divided by 4. For example, 10, 11, 12 and 14
                    // give 47 / 4 = 11.
                    int xStep = (component.getMaxValue1() & 0xFF) / (component.getBytes()[s] & 0xFF);
                    int yStep = (component.getMaxValue() & 0xFF) / (component.getRawBytes()[s] & 0xFF);
                    int totalPixels = xStep * yStep;
                    for (int y = 0; y < component.getQuantized()[s]; y++)
                    {
                        for (int x = 0; x < component.getCoefficients()[s]; x++)
                        {
                            int value = 0;
                            // The block starts at row y * yStep and column x * xStep of the padded
                            // buffer.
                            int sumIndex = y * yStep * xQuantized + x * xStep;
                            for (int a = 0; a < yStep; a++)
                            {
                                for (int b = 0; b < xStep; b++)
                                {
                                    value += (Byte) dest.get(sumIndex + b) & 0xFF;
                                }
                                sumIndex += xQuantized;
                            }
                            proxy.set(destIndex, (byte) (value / totalPixels));
                            destIndex++;
                        }
                    }
                }
                else
                {
                    proxy = getAllocator().allocate(Byte.class, dest.size());
                    TileConfig.copy(dest, proxy, dest.size());
                }

                // Each result buffer is a new allocation handed to the caller; only the scratch
                // buffer is released below.
                result[s] = proxy;
            }

            return result;
        }
        finally
        {
            if (buffer != null)
            {
                buffer.dispose();
            }
        }

    }

    /**
     * The output buffer is areaWidth * componentCount bytes wide and areaHeight rows tall, built
     * from component buffers that may be subsampled.
     */
    public final app.forms.runtime.internal.impl.buffers.BufferProxy<Byte> expand(app.forms.runtime.internal.impl.buffers.BufferProxy<Byte>[] src, app.forms.core.imaging.internal.common.jpeg.ColorComponent component, app.forms.imaging.drawing.Rect2 rect)
    {
        int componentCount = component.getCount();


        int srcIndex;
        int areaHeight = rect.getHeight();
        int areaWidth = rect.getWidth();

        app.forms.runtime.internal.impl.buffers.BufferProxy<Byte> dest = this.getAllocator().allocateDefault(
                Byte.class,
                new app.forms.imaging.drawing.Rect2(app.forms.imaging.drawing.Point2.newOrigin(), new app.forms.imaging.drawing.SizeF(areaWidth * componentCount, areaHeight))
        );
        app.lib.core.base.data.array.flat.FlatArray<Byte> destArray = dest.getDelegate();
        int[] deltaX = new int[componentCount];
        int[] deltaY = new int[componentCount];
        int[] scanlineWidth = new int[componentCount];
        int h = 0;
        int w = 0;
        srcIndex = 0;
        byte[] sampling = component.getBytes();
        for (int s = 0; s < componentCount; s++)
        {
            // deltaX and deltaY count how many output pixels share one component sample;
            // scanlineWidth is the row length of the component buffer, derived from the area
            // width.
            deltaX[s] = (component.getMaxValue1() & 0xFF) / (sampling[s] & 0xFF);
            deltaY[s] = (component.getMaxValue() & 0xFF) / (component.getRawBytes()[s] & 0xFF);
            scanlineWidth[s] = app.forms.core.imaging.media.image.jpeg.IntMath.ceilDivide((sampling[s] & 0xFF) * areaWidth, component.getMaxValue1() & 0xFF);
        }

        int y = 0;
        int destIndex;
        while (h < areaHeight)
        {
            y = h * areaWidth;
            w = 0;
            while (w < areaWidth)
            {
                // The samples of pixel (h, w) are stored next to each other, one byte per
                // component.
                destIndex = (y + w) * componentCount;
                for (int s = 0; s < componentCount; s++)
                {
                    // Picks the nearest sample by integer division: with deltaX 2, output columns
                    // 4 and 5 both read source column 2.
                    srcIndex = (h / deltaY[s]) * scanlineWidth[s] + w / deltaX[s];
                    destArray.set(destIndex + s, (Byte) src[s].getDelegate().get(srcIndex));
                }
                w++;
            }
            h++;
        }

        return dest;
    }
}
