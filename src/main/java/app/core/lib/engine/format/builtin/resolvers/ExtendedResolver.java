package app.core.lib.engine.format.builtin.resolvers;

import app.core.lib.engine.provider.Processor;
import app.core.lib.engine.provider.Resolver;
import app.forms.common.runtime.interop.system.core.ByteConverter;
import app.forms.core.imaging.internal.shared.gif.DecoderFactory;
import app.forms.core.imaging.internal.shared.gif.GifBlocks;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.formats.blocks.DescriptorBlock;

/**
 * Loads a GIF plain text extension: 0x21 0x01, block size 12, grid position and size (four
 * shorts), cell width and height, foreground and background indexes, then the text sub-blocks.
 */
public final class ExtendedResolver implements Resolver {
    @Override
    public boolean matches(PixelStreamWrapper inputStream) {
        return inputStream.readByte() == 0x21 && inputStream.readByte() == 0x01;
    }

    @Override
    public Processor create(PixelStreamWrapper inputStream, Segmented globalPalette) {
        // 15 bytes: introducer, label, block size 12, then the twelve field bytes up to offset 14.
        byte[] data = GifBlocks.readBytes(inputStream, 15);
        // The text sub-blocks follow the fixed 15 bytes directly.
        byte[] text = DecoderFactory.createDecoder(0).readBlock(inputStream);
        // Grid left, top, width, height sit at offsets 3, 5, 7, 9; cell width, height and the two
        // colour indexes at 11..14.
        return new DescriptorBlock(ByteConverter.readUnsignedShort(data, 3), ByteConverter.readUnsignedShort(data, 5),
                ByteConverter.readUnsignedShort(data, 7), ByteConverter.readUnsignedShort(data, 9),
                data[11], data[12], data[13], data[14], text);
    }
}
