package app.forms.core.imaging.internal.shared.gif;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.drawing.ArgbPalette;
import app.forms.core.exceptions.ClosedException;

/**
 * Helpers to load and save GIF data sub-blocks and color palettes from/to data streams.
 */
public final class GifBlocks {
    /**
     * Save the block data to a stream.
     *
     * @param data         The data to save.
     * @param saveToStream The save to stream object.
     */
    public static void writeDataBlocks(byte[] data, AbstractStream saveToStream) {
        // A null array is written as an empty sequence, so only the terminator byte goes out.
        if (data != null) {
            //data blocks has to be sequences of sub-blocks with the max size of 255.
            int offset = 0;
            // An empty array writes no sub-blocks, and the output is just the single zero
            // terminator.
            while (offset < data.length) {
                // A sub-block length must fit in one byte, so each chunk is capped at 255. For
                // example, 600 bytes are written as 255, 255 and 90.
                int blockSize = MathUtils.minInt(255, data.length - offset);
                // The length prefix comes before each chunk. A zero here would read as the
                // terminator, but it never occurs because the loop only runs while bytes remain.
                saveToStream.writeByte((byte) blockSize);
                saveToStream.write(data, offset, blockSize);
                offset += blockSize;
            }
        }

        //write block terminator
        saveToStream.writeByte((byte) 0x0);
    }

    /**
     * Loads the palette from stream.
     *
     * @param stream  The stream to read the palette from.
     * @param palSize The number of palette entries.
     * @return The loaded palette object.
     */
    public static Segmented readPalette(PixelStreamWrapper stream, int palSize) {
        // A non-positive size is rejected so the buffers below are never empty or negative in
        // length.
        if (stream == null) {
            throw new ArgumentNullException("stream");
        } else if (palSize <= 0) {
            throw new NotSupportedException("palSize");
        }

        int[] pixels = new int[palSize];
        // Each palette entry takes three bytes, in red, green, blue order.
        byte[] palBuffer = new byte[palSize * 3];

        int readed = stream.read(palBuffer);
        // A short read is an error, because a partial palette would shift every later field in the
        // stream.
        if (readed != palBuffer.length) {
            throw new ClosedException("Cannot load palette. Not enough bytes to read from the stream.");
        }

        int i2;
        for (int i = 0; i < palSize; i++) {
            i2 = i * 3;
            // Adding 256 and then masking with 0xFF turns the signed Java byte into 0..255. For
            // example, byte -1 becomes 255.
            int r = (palBuffer[i2] + 256) & 0xFF;
            int g = (palBuffer[i2 + 1] + 256) & 0xFF;
            int b = (palBuffer[i2 + 2] + 256) & 0xFF;
            // Every loaded entry is fully opaque, with alpha forced to 0xFF. For example, bytes
            // 10, 20, 30 give 0xFF0A141E.
            pixels[i] = 0xFF000000 | (r << 16) | (g << 8) | b;
        }
        return new ArgbPalette(pixels);
    }

    /**
     * Writes the palette into the stream.
     *
     * @param stream  The stream to write the palette to.
     * @param palette The palette object to write.
     */
    public static void writePalette(PixelStreamWrapper stream, Segmented palette) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        } else if (palette == null) {
            throw new ArgumentNullException("palette");
        }

        // The palette's int array is read as ARGB values. Only the low 24 bits are written.
        int[] pixels = palette.getOffsets();

        //load palette data.
        int len = pixels.length;
        byte[] palBuffer = new byte[len * 3];
        int offs = 0;
        for (int i = 0; i < len; i++) {
            int bmpPixel = pixels[i];
            // The bytes are written in red, green, blue order to match readPalette. Alpha is
            // dropped, so a round trip always gives opaque colors.
            palBuffer[offs++] = (byte) (bmpPixel >> 16);
            palBuffer[offs++] = (byte) (bmpPixel >> 8);
            palBuffer[offs++] = (byte) bmpPixel;
        }

        stream.writeBytes(palBuffer);
    }

    /**
     * Load the sequences of data sub blocks from the specified data stream.
     *
     * @param stream The stream to the subblocks until the block terminator is not found.
     * @return The data blocks array.
     */
    public static byte[] readSubBlocks(AbstractStream stream) {
        //first block size
        long startpos = stream.getPosition();
        // The first pass only sums the sub-block lengths, skipping over the data, so the result
        // array can be sized exactly.
        int blockSize = stream.readByte();
        int datLen = 0;
        while (blockSize != 0) {
            datLen += blockSize;
            // Seeks with origin 1 are relative to the current position, and seeks with origin 0
            // are absolute.
            stream.seek(blockSize, 1);
            blockSize = stream.readByte();

            //If EOF is reached, return a block holding only the terminator.
            if (blockSize == -1) {
                // A -1 from readByte marks end of stream. In that case no exception is thrown, and
                // the caller gets a one-byte array holding zero instead of the data.
                return new byte[]{(byte) 0x0};
            }
        }

        // datLen is zero if the first length byte is the terminator. The read loop below then
        // never runs.
        byte[] imageData = new byte[datLen];

        //go back on few bytes.
        stream.seek(startpos, 0);

        //start reading the data blocks
        int pos = 0;
        // The second pass rereads the same length prefixes from startpos and fills the buffer in
        // order.
        while (pos < imageData.length) {
            blockSize = stream.readByte();
            int read = stream.read(imageData, pos, blockSize);
            if (read != blockSize) {
                throw new ClosedException("Cannot load application data. There is not enough bytes to read from stream.");
            }

            pos += blockSize;
        }

        //read terminator.
        blockSize = stream.readByte();
        // Both passes must end on the same zero byte. Anything else means the stream changed or is
        // malformed.
        if (blockSize != 0) {
            throw new ClosedException(
                    "Cannot load application data. The block terminator is expected after a sequence of data sub-blocks.");
        }

        return imageData;
    }

    /**
     * Load the sequences of data sub blocks from the specified data stream.
     *
     * @param streamContainer The stream to the subblocks until the block terminator is not found.
     * @return The data blocks array.
     */
    public static byte[] readDataBlocksFromStream(PixelStreamWrapper streamContainer) {
        return readSubBlocks(streamContainer.getWrappedStream());
    }

    /**
     * Read exactly the byten count bytes from the stream.
     *
     * @param streamContainer The stream to read data from.
     * @param bytesCount      The number of bytes to read.
     * @return The array of bytes loaded from the stream.
     */
    public static byte[] readBytes(PixelStreamWrapper streamContainer, int bytesCount) {
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        }

        // A negative count fails when the array is allocated. A count of zero returns an empty
        // array if the read reports zero.
        byte[] buffer = new byte[bytesCount];
        int readedBytes = streamContainer.read(buffer);
        if (readedBytes != bytesCount) {
            throw new ClosedException("Cannot load data. There is not enough bytes to read from stream.");
        }

        return buffer;
    }
}
