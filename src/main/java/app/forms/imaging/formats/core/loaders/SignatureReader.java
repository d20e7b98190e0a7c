/*
 * Builds a GifImage by reading the header, an optional global palette and then blocks. Reading
 * stops when the data ends, the final byte is seen or unreadable data appears. Blocks are kept in
 * read order, and the first GifFrame is also passed on separately. The option value, when present,
 * becomes the image tag.
 */
package app.forms.imaging.formats.core.loaders;

import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.collections.ResizableList;
import app.core.lib.engine.provider.GifImage;
import app.core.lib.engine.provider.Processor;
import app.core.lib.engine.provider.ProviderRegistry;
import app.forms.imaging.formats.blocks.DataBlock;
import app.forms.imaging.formats.blocks.GifFrame;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.imaging.internal.shared.gif.DecoderFactory;
import app.forms.core.imaging.internal.shared.gif.GifBlocks;
import app.forms.core.imaging.internal.shared.gif.GifHeader;

public class SignatureReader implements Resolver {
    @Override
    public Image2 resolve(PixelStreamWrapper stream, PaintState options) {
        GifHeader header = GifHeader.readHeader(stream, false);
        // The global palette is read only when the header flags it, with its size taken from the
        // header; otherwise every block reader receives null.
        Segmented globalColorPalette = header.hasGlobalColorTable() ? GifBlocks.readPalette(stream, header.getColorTableSize()) : null;
        ResizableList blocks = new ResizableList();
        GifFrame objectBlock = null;
        boolean hasTrailer = false;
        while (stream.getPosition() < stream.getLength()) {
            // With one byte left, for example at position 99 of length 100, that byte decides
            // hasTrailer. Reading it also ends the loop.
            if (stream.getPosition() == stream.getLength() - 1) {
                // The last byte must be the trailer 0x3B
                if (stream.readByte() != 0x3B)
                    break;
                hasTrailer = true;
            } else {
                app.core.lib.engine.provider.Resolver gifBlockReader = ProviderRegistry.resolve(stream);
                if (gifBlockReader != null) {
                    Processor block = gifBlockReader.create(stream, globalColorPalette);
                    // Later frames are still added to the list; only the first one is remembered
                    // here.
                    if (Conversions.isInstanceOf(block, GifFrame.class) && objectBlock == null) {
                        objectBlock = Conversions.castNullable(block, GifFrame.class);
                    }
                    blocks.addItem(block);
                } else {
                    // Unknown block: keep it raw if it starts with the extension introducer 0x21
                    byte[] fallbackBuffer = new byte[2];
                    int fallbackBytes = stream.read(fallbackBuffer);
                    // Both bytes are consumed even when the loop then stops. The second byte is
                    // stored with the sub-block data read by the decoder.
                    if (fallbackBytes == 2 && (fallbackBuffer[0] & 255) == 33) {
                        byte[] savedBlocks = DecoderFactory.createDecoder(0).readBlock(stream);
                        blocks.addItem(new DataBlock(fallbackBuffer[1], savedBlocks));
                    } else {
                        break;
                    }
                }
            }
        }
        // hasTrailer stays false if the loop stopped early or the final byte was not 0x3B.
        GifImage image = GifImage.create(header, (Processor[]) blocks.toArray(new Processor[0]), globalColorPalette, hasTrailer, objectBlock);
        if (options != null && options.getValue() != null) {
            image.setTag(options.getValue());
        }
        return image;
    }
}
