/*
 * Reads frames whose bytes are held in one or three decompressed planes and copies a requested
 * rectangle out of them. readPageTable records where each frame's item starts, decodePage opens a
 * DecompressInputStream per plane and remembers where each plane's data begins, and loadRaw
 * rewinds the planes to those points and reads the rectangle row by row into one buffer for the
 * PixelConverter. bytesPerPixel and planeOffsets are instance state set by the most recent
 * decodePage, so decodePage must run before loadRaw. isRawLoader returns true, and loadPixels
 * always throws.
 */
package imaging.engine.lib.core.internal.codecs.dicom;

import app.core.lib.engine.exceptions.PdfStateException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.internal.common.compression.DecompressInputStream;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.imaging.engine.image.internal.runtime.exceptions.OverflowException;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.lib.imaging.multiframe.ImageFrame;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.core.PixelStreamWrapper;

public class PlanarPageDecoder extends PagedDecoder
{
    /**
     * Bytes per pixel for the last decoded page, shared by decodePage and loadRaw.
     */
    private int bytesPerPixel;
    /**
     * Block position inside each plane's decompressed stream where that plane begins, recorded by
     * decodePage and restored by loadRaw.
     */
    private int[] planeOffsets;

    public PlanarPageDecoder(ImageFrame source)
    {
        super(source);
    }

    /**
     * Consumes length bytes through a scratch buffer of at most 8192 bytes, so 20000 bytes are
     * read as 8192, 8192 and 3616; the return value of read is not checked. A length of zero or
     * less reads nothing, and in every case the current block position is returned.
     */
    private static int skipBytes(DecompressInputStream plane, int length)
    {
        if(length > 0)
        {
            byte[] skipped = new byte[Math.min(length, 8192)];
            int remaining = length;

            while(remaining > 0)
            {
                int count = Math.min(remaining, skipped.length);
                plane.read(skipped, 0, count);
                remaining -= count;
            }
        }

        return plane.getBlockPos();
    }

    @Override
    public boolean isRawLoader()
    {
        return true;
    }

    @Override
    public void decodePage(AbstractStream stream, int index, PaintState state)
    {
        // With 8 bits allocated, 3 samples and planar configuration 1 this is 1 * 3 = 3; any other
        // planar configuration gives 1 for 8-bit data.
        bytesPerPixel = (source.getBitsAllocated() >> 3) * (source.getPlanarConfig() == 1 ? source.getSamplesPerPixel() : 1);

        stream.setPosition(0L);
        seekRelative(pages[index].getOffset() + 4L, stream);
        // The item length bounds how much each DecompressInputStream may read.
        int imagePieceSize = readInt32(stream);

        // Three separate planes only for YBR_FULL data with three bytes per pixel.
        int planesCount = "YBR_FULL".equals(source.getStringValue()) && bytesPerPixel == 3 ? 3 : 1;

        PixelStreamWrapper[] wrappers = new PixelStreamWrapper[planesCount];
        DecompressInputStream[] planes = new DecompressInputStream[planesCount];

        planeOffsets = new int[planesCount];

        // Each plane wrapper moves the shared stream, so this position is put back before each
        // plane skips ahead.
        long shit = stream.getPosition();
        // One plane holds width * height bytes; multiplyExact throws on int overflow instead of
        // wrapping.
        int planeSize = Math.multiplyExact(source.getWidth(), source.getHeight());
        int planeOffset = 0;

        for (int i = 0; i < planesCount; i++)
        {
            wrappers[i] = new PixelStreamWrapper(stream);
            PixelStreamWrapper planeWrapper = wrappers[i];
            // Every wrapper rewinds to its own start and then skips 64 bytes, failing if the
            // wrapper is shorter than that.
            planeWrapper.seekToOffset(0L);

            long position = planeWrapper.getPosition() + 64;

            if(position > planeWrapper.getLength())
            {
                throw new OverflowException("The stream position out of range.");
            }

            planeWrapper.seekToOffset(position);

            planes[i] = new DecompressInputStream(planeWrapper, imagePieceSize);

            stream.setPosition(shit);
            // Plane i begins i * planeSize bytes into the decompressed data: for a 10x4 image,
            // planes start at 0, 40 and 80, and the block positions reached after those skips are
            // stored.
            planeOffsets[i] = skipBytes(planes[i], planeOffset);

            planeOffset = Math.addExact(planeOffset, planeSize);
        }

        // A payload left by an earlier decode of this page is disposed, if it is an array of
        // Disposable2, before the new planes replace it.
        Disposable2[] oldDecoders = Conversions.castNullable(pages[index].getPayload(), Disposable2[].class);

        if(oldDecoders != null)
        {
            for (Disposable2 resource : oldDecoders) {
                if (resource != null) {
                    resource.dispose();
                }
            }
        }

        pages[index].setPayload(planes);
    }

    @Override
    protected final void loadPixels(Rect2 bounds, int pageIndex, GlyphRenderer target)
    {
        throw new NotImplementedException();
    }

    @Override
    protected final void onRelease()
    {
        for(int i = 0; i < pages.length; i++)
        {
            DecompressInputStream[] planes = Conversions.castNullable(pages[i].getPayload(), DecompressInputStream[].class);

            if(planes != null)
            {
                for (DecompressInputStream plane : planes) {
                    // Disposes the wrapper under each plane rather than the plane stream.
                    plane.getSource().dispose();
                }
            }
        }

        super.onRelease();
    }

    @Override
    public void readPageTable(AbstractStream stream)
    {
        stream.setPosition(0L);

        seekRelative(source.getOffset() + 4, stream);

        // Zero frames still yields one page.
        pages = new PageRef[source.getFrameCount() == 0 ? 1 : source.getFrameCount()];

        // The stream position is taken before the length is read, so the data start lies just past
        // the offset table.
        long imageDataStartOffset = stream.getPosition() + 4 + readInt32(stream);

        int i = 0;

        // Unlike the compressed decoder there is no single-frame shortcut; any table entries are
        // always read, each relative to the data start.
        while(stream.getPosition() < imageDataStartOffset && stream.getPosition() < stream.getLength())
        {
            long miniOffset = readInt32(stream);
            long imageOffset = imageDataStartOffset + miniOffset;

            PageRef r = new PageRef();
            r.setOffset(imageOffset);

            if(i >= pages.length)
                throw new ArgumentOutOfRangeException("Page index out of range.");

            pages[i++] = r;
        }

        // Frames without a table entry get an empty page, so no slot is left null.
        for(; i < pages.length; i++)
            pages[i] = new PageRef();
    }

    @Override
    protected final void loadRaw(Rect2 imagePart, int pageIndex, PixelConverter converter)
    {
        DecompressInputStream[] planes = Conversions.castNullable(pages[pageIndex].getPayload(), DecompressInputStream[].class);

        if(planes != null)
        {
            int planeIndex = 0;

            for (DecompressInputStream plane : planes)
            {
                // Each call rewinds every plane to where decodePage found its start, so repeated
                // reads of the same page begin at the same place.
                plane.setBlockPos(planeOffsets[planeIndex]);

                planeIndex++;
            }
        }

        planes = Conversions.castNullable(pages[pageIndex].getPayload(), DecompressInputStream[].class);

        if(planes == null)
        {
            throw new PdfStateException("The Decoder data is missing");
        }

        // The rectangle must lie inside the image; a negative left or top edge, or one reaching
        // past the width or height, throws.
        if(imagePart.getRight() > source.getWidth() || imagePart.getX() < 0 || imagePart.getBottom() > source.getHeight() || imagePart.getTop() < 0)
        {
            throw new ArgumentOutOfRangeException("rectangle", "The requested rectangle bounds are out of image bounds.");
        }

        // With separate planes each plane holds one byte per pixel, so a row is the width;
        // interleaved data takes width * bytesPerPixel bytes per row.
        int rectWd = planes.length > 1 ? imagePart.getWidth() : imagePart.getWidth() * bytesPerPixel;
        int stride = planes.length > 1 ? source.getWidth() : source.getWidth() * bytesPerPixel;

        byte[] data = new byte[imagePart.getHeight() * rectWd * bytesPerPixel];

        // Skip bytes up to the first pixel of the rectangle.
        int offsetStart = (planes.length > 1 ? imagePart.getLeft() : imagePart.getLeft() * bytesPerPixel) + (imagePart.getY() * stride);

        // The offset is the rectangle's left edge in bytes plus whole rows above it: for three
        // planes, width 10 and a rectangle at x 2, y 1, that is 2 + 1 * 10 = 12 bytes skipped in
        // each plane.
        if(offsetStart > 0)
        {
            skipBytes(planes[0], offsetStart);

            if(planes.length == 3)
            {
                skipBytes(planes[1], offsetStart);
                skipBytes(planes[2], offsetStart);
            }
        }

        // Bytes between the end of one rectangle row and the start of the next, 10 - 4 = 6 for a
        // rectangle 4 wide in a row of 10.
        int skipStride = stride - rectWd; // Skip bytes to the next line.
        byte[] scanLine = new byte[rectWd];

        // The output keeps planes apart: for a 4x2 rectangle plane 0 fills bytes 0 to 7, plane 1
        // starts at 8 and plane 2 at 16.
        int plane2Offset = (imagePart.getWidth() * imagePart.getHeight());
        int plane3Offset = (imagePart.getWidth() * imagePart.getHeight()) + plane2Offset;

        int offI = 0;

        for(int pixelIndex = imagePart.getY(); pixelIndex < imagePart.getBottom(); pixelIndex++)
        {
            // The first row is already positioned by the skip above, so only later rows skip the
            // gap.
            if(pixelIndex > imagePart.getY())
            {
                skipBytes(planes[0], skipStride);

                if(planes.length == 3)
                {
                    skipBytes(planes[1], skipStride);
                    skipBytes(planes[2], skipStride);
                }
            }

            planes[0].read(scanLine, 0, scanLine.length);
            System.arraycopy(scanLine, 0, data, offI, scanLine.length);
            offI += scanLine.length;

            if(planes.length == 3)
            {
                // The same scan line buffer is reused for each plane, so each copy must finish
                // before the next read overwrites it.
                planes[1].read(scanLine, 0, scanLine.length);

                System.arraycopy(scanLine, 0, data, plane2Offset, scanLine.length);

                planes[2].read(scanLine, 0, scanLine.length);

                System.arraycopy(scanLine, 0, data, plane3Offset, scanLine.length);

                plane2Offset += rectWd;
                plane3Offset += rectWd;
            }
        }

        // The converter gets the rectangle, the buffer, and the top-left and bottom-right corners.
        converter.convertPixels(imagePart, data, imagePart.getLocation(), new Point2(imagePart.getRight(), imagePart.getBottom()));
    }
}
