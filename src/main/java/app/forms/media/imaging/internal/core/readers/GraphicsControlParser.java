/*
 * Recognises and decodes a GIF graphics control extension. matches reads two bytes and compares
 * them with the expected introducer and label. create reads the fixed 8-byte block, rejects it
 * with a ClosedException when any framing byte differs, and packs the packed field, the delay and
 * the transparency index into a HeaderBlock.
 */
package app.forms.media.imaging.internal.core.readers;

import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.exceptions.ClosedException;
import app.forms.common.runtime.interop.system.core.ByteConverter;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.imaging.internal.shared.gif.GifBlocks;
import app.core.lib.engine.provider.Processor;
import app.forms.imaging.formats.blocks.HeaderBlock;

/**
 * A graphics control extension piece parser.
 */
public class GraphicsControlParser extends GifExtensionReader {
    /**
     * Initializes a new instance of the GraphicsControlParser class.
     */
    public GraphicsControlParser() {
    }

    /**
     * Throws on a null stream and returns false when fewer than two bytes are read. The & 0xFF
     * turns each signed byte into 0..255, so a stored -7 compares equal to 249.
     */
    @Override
    public boolean matches(final PixelStreamWrapper streamContainer) {
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        }

        final byte[] data = new byte[2];
        return streamContainer.read(data) == 2
                && (data[0] & 0xFF) == 33
                && (data[1] & 0xFF) == 249;
    }

    @Override
    public Processor create(
            final PixelStreamWrapper streamContainer, final Segmented segmentedFactory)
    {
        // Layout by index: 0 introducer, 1 label, 2 block size, 3 packed field, 4-5 delay, 6
        // transparency index, 7 terminator. The size value 4 matches the four bytes from 3 to 6.
        final byte[] bytes = GifBlocks.readBytes(streamContainer, 8);

        // check first byte
        if ((bytes[0] & 0xFF) != 33) {
            throw new ClosedException(
                    "Extension introducer is unexpected for graphics control block.");
        }

        // check second byte
        if ((bytes[1] & 0xFF) != 249) {
            throw new ClosedException(
                    "Extension label is unexpected for graphics control block.");
        }

        // check third byte
        if ((bytes[2] & 0xFF) != 4) {
            throw new ClosedException(
                    "Extension block size is unexpected for graphics control block.");
        }

        // check eighth byte
        if ((bytes[7] & 0xFF) != 0) {
            throw new ClosedException(
                    "Extension block terminator value is unexpected for graphics control block.");
        }

        final byte packedValue = bytes[3];
        // The delay is an unsigned 16-bit value built from bytes 4 and 5, so it ranges from 0 to
        // 65535.
        final int delay = ByteConverter.readUnsignedShort(bytes, 4);
        final byte transparencyIndex = bytes[6];

        // create new graphics control block record from the read data
        return new HeaderBlock(packedValue, delay, transparencyIndex);
    }
}
