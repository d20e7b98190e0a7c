package app.core.lib.engine.format.builtin.resolvers;

import app.core.lib.engine.provider.Processor;
import app.core.lib.engine.provider.Resolver;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.imaging.internal.shared.gif.DecoderFactory;
import app.forms.core.imaging.internal.shared.gif.GifBlocks;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.formats.blocks.XmpBlock;
import app.forms.runtime.compat.system.text.Encoding;

/**
 * Loads a GIF application extension: 0x21 0xFF, block size 11, an 8-byte identifier and a 3-byte
 * code, then the data; "XMP Data" with code "XMP" holds raw XMP text ended by its magic trailer,
 * every other application block holds data sub-blocks.
 */
public final class PriorityResolver implements Resolver {
    @Override
    public boolean matches(PixelStreamWrapper inputStream) {
        // Also requires block size 11, which reads a third byte.
        return inputStream.readByte() == 0x21 && inputStream.readByte() == 0xFF && inputStream.readByte() == 11;
    }

    @Override
    public Processor create(PixelStreamWrapper inputStream, Segmented globalPalette) {
        // 14 bytes: introducer, label, block size, identifier at 3..10, code at 11..13.
        byte[] head = GifBlocks.readBytes(inputStream, 14);
        // Trailing NUL characters are trimmed, so a padded identifier still equals "XMP Data".
        String name = StringUtils2.trimEndChars(Encoding.getAscii().decodeBytes(head, 3, 8), (char) 0);
        byte[] code = new byte[3];
        System.arraycopy(head, 11, code, 0, 3);
        boolean xmp = "XMP Data".equals(name) && code[0] == 'X' && code[1] == 'M' && code[2] == 'P';
        // Decoder 1 reads raw XMP text; decoder 0 reads ordinary data sub-blocks.
        byte[] data = DecoderFactory.createDecoder(xmp ? 1 : 0).readBlock(inputStream);
        return new XmpBlock(name, code, data);
    }
}
