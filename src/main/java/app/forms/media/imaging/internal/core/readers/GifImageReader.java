/*
 * Reads a GIF image descriptor and its data into a GifFrame. create parses the 10-byte descriptor
 * and reads an optional local palette and the LZW minimum code size. It then walks the data
 * sub-blocks only to find where they end. Pixel decoding is left to a GifFrameDecoder given the
 * data start offset, and the returned frame keeps the stream.
 */
package app.forms.media.imaging.internal.core.readers;

import app.forms.graphics.nodes.Size;
import app.core.lib.engine.provider.Processor;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.imaging.internal.shared.gif.GifBlocks;
import app.forms.core.imaging.internal.shared.gif.GifFrameDecoder;
import app.forms.imaging.formats.blocks.GifFrame;
import app.forms.common.runtime.interop.system.core.ByteConverter;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.imaging.drawing.ArgbPalette;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.exceptions.ClosedException;

public class GifImageReader extends GifExtensionReader {

    /**
     * Gif image descriptor size
     */
    private static final int Size = 10;

    /**
     * Determines whether stream has gif image descriptor block.
     */
    @Override
    public boolean matches(PixelStreamWrapper inputStream) {
        if (inputStream == null) {
            throw new ArgumentNullException("streamContainer");
        }

        // Size + 34 is 44, the 0x2C image separator, so only a stream whose next byte is that
        // separator matches.
        if (inputStream.readByte() != (Size + 34)) {
            return false;
        }

        return true;
    }

    /**
     * Creates gif block object from the stream.
     *
     * @return gif image block
     */
    @Override
    public Processor create(PixelStreamWrapper inputStream, Segmented globalPalette) {
        // The stream must sit at the separator. Bytes 1 to 8 are four unsigned 16-bit values
        // (left, top, width, height), and byte 9 holds the packed flags.
        byte[] bt = GifBlocks.readBytes(inputStream, Size);

        if ((bt[0] & 0xff) != 0x2C) {
            throw new ClosedException("Extension label is unexpected for image descriptor block.");
        }

        int left = ByteConverter.readUnsignedShort(bt, 1);
        int top = ByteConverter.readUnsignedShort(bt, 3);
        int width = ByteConverter.readUnsignedShort(bt, 5);
        int height = ByteConverter.readUnsignedShort(bt, 7);
        int flag = bt[9] & 0xff;
        boolean localColorTable = (flag & 0x80) != 0;
        // The low three flag bits give the table size as 2 << n, so n = 3 gives 16 entries; the
        // range is 2 to 256.
        int localSize = 2 << (flag & 0x07);

        Segmented localPalette = localColorTable ? GifBlocks.readPalette(inputStream, localSize) : null;
        int lzwMinimumCodeSize = inputStream.readByte();
        long streamLength = inputStream.getLength();
        long dataStart = inputStream.getPosition();
        long pos = dataStart;

        // skip the data sub-blocks, stopping at the terminator or the end of the stream
        byte n = 1;
        while ((n & 0xff) != 0) {
            int value = inputStream.readByte();

            if (value < 0) // nothing was read
                break;

            long blockStart = pos + 1;
            n = (byte) value;
            long blockSize = n & 0xffL;
            pos = blockStart + blockSize;
            long available = MathUtils.minLong(pos, streamLength) - blockStart;

            // A block reaching past the stream end stops the walk. With stream length 100, a
            // length byte at 90 and n = 20, blockStart is 91 and available is 9, so only 9 bytes
            // are skipped.
            if ((n & 0xff) != available) {
                inputStream.seek(available, 1);
                break;
            }

            inputStream.seek(blockSize, 1);
        }

        // Flag bit 0x40, the GIF interlace bit, goes to both the decoder and the frame. The
        // decoder's palette comes from the local and global palettes as combined by
        // GifFrame.resolvePalette.
        GifFrameDecoder dataStream = new GifFrameDecoder(
                inputStream,
                dataStart,
                (flag & 0x40) != 0,
                new ArgbPalette(GifFrame.resolvePalette(localPalette, globalPalette).getOffsets()),
                width,
                height,
                lzwMinimumCodeSize & 0xff,
                this
        );

        GifFrame gifFrame = GifFrame.create(dataStream,
                left,
                top,
                width,
                height,
                localPalette,
                (flag & 0x20) > 0,
                (flag & 0x40) > 0,
                (byte) lzwMinimumCodeSize);

        gifFrame.setStream(inputStream);

        return gifFrame;
    }
}
