package app.core.lib.engine.format.builtin.resolvers;

import app.core.lib.engine.provider.Processor;
import app.core.lib.engine.provider.Resolver;
import app.forms.common.runtime.interop.system.core.ByteConverter;
import app.forms.core.imaging.internal.shared.gif.GifBlocks;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.formats.blocks.HeaderBlock;

/**
 * Loads a GIF graphic control extension: 0x21 0xF9, block size 4, flags, a 2-byte delay, the
 * transparent colour index, then the 0x00 terminator.
 */
public final class BasicResolver implements Resolver {
    @Override
    public boolean matches(PixelStreamWrapper inputStream) {
        // Reads the bytes and so moves the stream; && stops after the first byte when it is not
        // 0x21.
        return inputStream.readByte() == 0x21 && inputStream.readByte() == 0xF9;
    }

    @Override
    public Processor create(PixelStreamWrapper inputStream, Segmented globalPalette) {
        // Introducer, label and block size come first; the terminator closes the 8 bytes.
        byte[] data = GifBlocks.readBytes(inputStream, 8);
        // Offsets in the 8 bytes: 3 is flags, 4..5 the delay, 6 the transparent index; create
        // reads from the introducer.
        return new HeaderBlock(data[3], ByteConverter.readUnsignedShort(data, 4), data[6]);
    }
}
