package app.core.lib.engine.format.builtin.resolvers;

import app.core.lib.engine.provider.Processor;
import app.core.lib.engine.provider.Resolver;
import app.forms.common.runtime.interop.system.core.ByteConverter;
import app.forms.core.imaging.internal.shared.gif.DecoderFactory;
import app.forms.core.imaging.internal.shared.gif.GifBlocks;
import app.forms.core.imaging.internal.shared.gif.GifFrameDecoder;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.formats.blocks.GifFrame;

/**
 * Loads a GIF image descriptor: 0x2C, left, top, width, height (shorts), packed flags, the local
 * colour table when flag 0x80 is set, the LZW code size, then the image data sub-blocks, which are
 * skipped here and decoded on demand from their offset.
 */
public final class StandardResolver implements Resolver {
    @Override
    public boolean matches(PixelStreamWrapper inputStream) {
        return inputStream.readByte() == 0x2C;
    }

    @Override
    public Processor create(PixelStreamWrapper inputStream, Segmented globalPalette) {
        // 10 bytes: separator 0x2C, left, top, width, height at offsets 1, 3, 5, 7, packed flags
        // at 9.
        byte[] head = GifBlocks.readBytes(inputStream, 10);
        int x = ByteConverter.readUnsignedShort(head, 1);
        int y = ByteConverter.readUnsignedShort(head, 3);
        int width = ByteConverter.readUnsignedShort(head, 5);
        int height = ByteConverter.readUnsignedShort(head, 7);
        int packed = head[9] & 0xFF;
        boolean interlaced = (packed & 0x40) != 0;
        // The low three bits n give 2^(n+1) entries.
        Segmented localPalette = (packed & 0x80) != 0 ? GifBlocks.readPalette(inputStream, 2 << (packed & 7)) : null;
        // The LZW minimum code size byte sits between the colour table and the data.
        int codeSize = inputStream.readByte();
        // Where the decoder later starts; the sub-blocks are then skipped so the stream ends after
        // this image.
        long dataOffset = inputStream.getPosition();
        DecoderFactory.createDecoder(0).readBlock(inputStream);
        GifFrameDecoder decoder = new GifFrameDecoder(inputStream, dataOffset, interlaced,
                GifFrame.resolvePalette(localPalette, globalPalette), width, height, codeSize, null);
        // Bit 0x20 of the packed flags is passed on as the sort flag.
        return GifFrame.create(decoder, x, y, width, height, localPalette, (packed & 0x20) != 0, interlaced, (byte) codeSize);
    }
}
