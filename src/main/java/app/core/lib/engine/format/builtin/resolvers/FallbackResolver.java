package app.core.lib.engine.format.builtin.resolvers;

import app.core.lib.engine.provider.Processor;
import app.core.lib.engine.provider.Resolver;
import app.forms.core.imaging.internal.shared.gif.DecoderFactory;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.formats.blocks.TextBlock;
import app.forms.runtime.compat.system.text.Encoding;

/**
 * Loads a GIF comment extension: 0x21 0xFE, then the ASCII text in data sub-blocks.
 */
public final class FallbackResolver implements Resolver {
    @Override
    public boolean matches(PixelStreamWrapper inputStream) {
        // Moves the stream two bytes; create skips both itself, so it expects the stream back at
        // 0x21.
        return inputStream.readByte() == 0x21 && inputStream.readByte() == 0xFE;
    }

    @Override
    public Processor create(PixelStreamWrapper inputStream, Segmented globalPalette) {
        // Skips the introducer and the label.
        inputStream.seek(2, 1);
        byte[] text = DecoderFactory.createDecoder(0).readBlock(inputStream);
        // Decoder 0 gathers the data sub-blocks, and the comment is read as ASCII.
        return new TextBlock(Encoding.getAscii().decodeBytes(text, 0, text.length));
    }
}
