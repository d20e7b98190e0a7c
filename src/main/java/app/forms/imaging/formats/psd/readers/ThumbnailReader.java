/*
 * Decodes a thumbnail resource from a 28-byte header of six integers and two shorts, followed by
 * pixel data that is either raw planar RGB or JPEG. Header values go into a ThumbnailImage made by
 * createResource; it is created first so every exception can carry it. In mode 0 the sizes are
 * checked against what the resource derives, and readPixels unpacks the data into opaque ARGB
 * ints. Any other mode is loaded as JPEG from offset 28, and loader failures become
 * ResolveExceptions.
 */
package app.forms.imaging.formats.psd.readers;

import app.forms.psd.Visitable.Resource;
import app.forms.core.exceptions.ResolveException;
import app.imaging.psd.internal.engine.core.text.BytesDecoder;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.drawing.Image2;
import imaging.sdk.core.graphics.jfif.JpegImage;
import app.forms.core.imaging.resources.ThumbnailImage;
import app.forms.runtime.platform.io.ByteArraySource;

public class ThumbnailReader implements BytesDecoder
{
    @Override
    public Resource decode(byte[] data)
    {
        ThumbnailImage resource = createResource();

        if (data.length < 28)
        {
            throw new ResolveException("The thumbnail resource data is corrupted.", resource);
        }

        resource.setMode(ByteUtils.readInt(data, 0));
        resource.setWidth(ByteUtils.readInt(data, 4));
        resource.setHeight(ByteUtils.readInt(data, 8));
        // rawSize and totalSize are not stored; in mode 0 they are only compared with values the
        // resource computes.
        int rawSize = ByteUtils.readInt(data, 12);
        int totalSize = ByteUtils.readInt(data, 16);
        int sizeAfterCompression = ByteUtils.readInt(data, 20);
        resource.setBitsPerPixel(ByteUtils.readShort(data, 24));
        resource.setPlanes(ByteUtils.readShort(data, 26));

        // Applies to both modes: the declared compressed size must fit in the bytes after the
        // header.
        if (sizeAfterCompression > data.length - 28)
        {
            throw new ResolveException("The size after compression overflows the resource data size.", resource);
        }

        if (resource.getMode() == 0) // uncompressed planar color data
        {
            if (rawSize != resource.getRowStride())
            {
                throw new ResolveException("The width bytes value is incorrect.", resource);
            }

            if (totalSize != resource.getRawSize())
            {
                throw new ResolveException("The total size value is incorrect.", resource);
            }

            int pixelCount = resource.getWidth() * resource.getHeight();

            // Three full planes must follow the header exactly, so a 4x2 thumbnail needs 24 bytes
            // after it.
            if (pixelCount * 3 != data.length - 28) // 3 bytes per pixel
            {
                throw new ResolveException("The thumbnail color data is corrupted.", resource);
            }

            resource.setPixels(readPixels(data, pixelCount));
        }
        else // JPEG-compressed data
        {
            ByteArraySource source = new ByteArraySource(data);
            // Positions the source past the 28-byte header so the loader starts at the JPEG data.
            source.seek(28L, 0);

            try
            {
                // If the loaded image is not a JpegImage, the cast throws a ClassCastException,
                // which the catch below also wraps.
                JpegImage jpeg = (JpegImage) Image2.loadFromSourceAt(source, source.getLength(), new ThumbnailDecodeState(this));

                try
                {
                    resource.setPixels(jpeg.readIntRegion(jpeg.createCanvas()));
                    resource.setSource(jpeg.getEncoder());
                }
                finally
                {
                    // Closing in finally releases the image even when reading its pixels fails.
                    jpeg.close();
                }
            }
            catch (RuntimeException ex)
            {
                // Any runtime failure while loading or reading is rethrown with the resource and
                // the original cause.
                throw new ResolveException("The contained resource data is not in Jpeg format.", resource, ex);
            }
        }

        return resource;
    }

    /**
    * Create logical resource type for the resource that will be read by this reader
    * @return Resource structure
    */
    protected ThumbnailImage createResource()
    {
        return new ThumbnailImage();
    }

    public int getResourceId()
    {
        return 1036;
    }

    /**
     * Reads the red, green and blue planes, each pixelCount bytes long and in that order after the
     * header. Pixel i is packed from data[28 + i], data[28 + pixelCount + i] and data[28 + 2 *
     * pixelCount + i].
     */
    protected int[] readPixels(byte[] data, int pixelCount)
    {
        int[] pixels = new int[pixelCount];

        int blueOffset = pixelCount * 2;
        int greenOffset = pixelCount;
        int redOffset = 0;
        int source = 28;
        int destination = 0;

        for (int y = 0; y < pixelCount; y++)
        {
            byte r = data[source + redOffset];
            byte g = data[source + greenOffset];
            byte b = data[source + blueOffset];

            // Alpha is fixed at 0xff and each byte is masked to stop sign extension, so r = 0x10,
            // g = 0x20, b = 0x90 gives 0xFF102090.
            pixels[destination] = 0xff000000 | (r & 0xff) << 16 | (g & 0xff) << 8 | (b & 0xff);

            source++;
            destination++;
        }

        return pixels;
    }
}
