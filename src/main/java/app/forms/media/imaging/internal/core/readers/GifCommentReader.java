/*
 * Reads a GIF comment extension into a TextBlock. matches reads two bytes and checks for the 0x21
 * introducer and the 0xFE label. create reads those two header bytes again and throws
 * ClosedException if either differs. It then reads the data sub-blocks with decoder kind 0 and
 * decodes the bytes as ASCII.
 */
package app.forms.media.imaging.internal.core.readers;

import app.core.lib.engine.provider.Processor;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.imaging.internal.shared.gif.DecoderFactory;
import app.forms.core.imaging.internal.shared.gif.GifBlocks;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.imaging.formats.blocks.TextBlock;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.exceptions.ClosedException;

public class GifCommentReader extends GifExtensionReader {
    /**
     * Gif comment extension id
     */
    private static final byte Id = (byte) 0xFE;

    /**
     * Determines whether stream has comment extension.
     */
    @Override
    public boolean matches(PixelStreamWrapper inputStream) {
        if (inputStream == null) {
            throw new ArgumentNullException("streamContainer");
        }

        byte[] bt = new byte[2];

        // A short read of fewer than two bytes gives false instead of an exception.
        return inputStream.read(bt) == 2 && bt[0] == 0x21 && bt[1] == Id;
    }

    /**
     * Creates gif block object from the stream.
     */
    @Override
    public Processor create(PixelStreamWrapper inputStream, Segmented buffer) {
        byte[] header = GifBlocks.readBytes(inputStream, 2);

        if (header[0] != 0x21)
            throw new ClosedException("Extension introducer is unexpected for gif comment block.");

        if (header[1] != Id)
            throw new ClosedException("Extension label is unexpected for gif comment block.");

        // No block-size byte follows the comment label, so the decoder starts directly at the
        // first sub-block length byte.
        byte[] data = DecoderFactory.createDecoder(0).readBlock(inputStream);

        return new TextBlock(Encoding.getAscii().decodeBytes(data, 0, data.length));
    }
}
