/*
 * Recognises and decodes a GIF plain text extension. matches checks the first two bytes against
 * the introducer and label. create reads a fixed 15-byte header, validates its first three bytes,
 * unpacks the grid geometry and colour bytes, and then reads the data blocks that follow from the
 * same stream. Everything is returned together in a DescriptorBlock.
 */
package app.forms.media.imaging.internal.core.readers;

import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.exceptions.ClosedException;
import app.forms.common.runtime.interop.system.core.ByteConverter;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.imaging.internal.shared.gif.DecoderFactory;
import app.forms.core.imaging.internal.shared.gif.GifBlocks;
import app.core.lib.engine.provider.Processor;
import app.forms.imaging.formats.blocks.DescriptorBlock;

public class PlainTextExtensionParser extends GifExtensionReader {
    public PlainTextExtensionParser() {
    }

    @Override
    public boolean matches(final PixelStreamWrapper streamContainer) {
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        }

        final byte[] data = new byte[2];
        // As in the graphics control parser, the mask makes the label comparison work on the
        // unsigned byte value. A short read yields false rather than an exception.
        return streamContainer.read(data) == 2
                && (data[0] & 0xFF) == 33
                && (data[1] & 0xFF) == 1;
    }

    @Override
    public Processor create(
            final PixelStreamWrapper streamContainer, final Segmented segmentedFactory)
    {
        // The 15 bytes are the 3 header bytes plus the 12 announced by the size byte at index 2.
        final byte[] bytes = GifBlocks.readBytes(streamContainer, 15);

        // check first byte
        if ((bytes[0] & 0xFF) != 33) {
            throw new ClosedException(
                    "Extension introducer is unexpected for plain text extension block.");
        }

        // check second byte
        if ((bytes[1] & 0xFF) != 1) {
            throw new ClosedException(
                    "Extension label is unexpected for plain text extension block.");
        }

        // check third byte
        if ((bytes[2] & 0xFF) != 12) {
            throw new ClosedException(
                    "Extension block size is unexpected for plain text extension block.");
        }

        // Indices 3, 5, 7 and 9 each start an unsigned 16-bit value, giving left, top, width and
        // height in the range 0 to 65535.
        final int left = ByteConverter.readUnsignedShort(bytes, 3);
        final int top = ByteConverter.readUnsignedShort(bytes, 5);
        final int width = ByteConverter.readUnsignedShort(bytes, 7);
        final int height = ByteConverter.readUnsignedShort(bytes, 9);
        // The cell sizes and colour indexes are kept as signed bytes without masking, so a stored
        // value above 127 arrives negative.
        final byte cellWidth = bytes[11];
        final byte cellHeight = bytes[12];
        final byte foreground = bytes[13];
        final byte background = bytes[14];

        // read the following data blocks
        final byte[] blocks = DecoderFactory.createDecoder(0).readBlock(streamContainer);
        // create record
        return new DescriptorBlock(
                left,
                top,
                width,
                height,
                cellWidth,
                cellHeight,
                foreground,
                background,
                blocks
        );
    }

}
