/*
 * Recognises a resource block by its eight-byte header and wraps its payload in a ShortDataBlock:
 * matches checks the signature and key, then readChannels skips those eight bytes, reads a
 * four-byte length and reads exactly that many bytes.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ShortDataBlock;
import app.forms.imaging.layers.EffectHandler;
import app.forms.imaging.layers.PsdResource;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.core.PixelStreamWrapper;

public class BlobResourceParser implements EffectHandler {

    @Override
    public final boolean matches(PixelStreamWrapper stream, int depth) {
        byte[] preview = new byte[4 * 2];
        // "8BIM" signature followed by the resource key
        return (stream.read(preview) == 8 && ByteUtils.readInt(preview, 0) == 0x3842494D && 0x6C636C72 == ByteUtils.readInt(preview, 4));
    }

    @Override
    public final PsdResource readChannels(final PixelStreamWrapper stream, int depth) {
        // Moves past the eight header bytes that matches already compared, so the next read starts
        // at the length field that follows them.
        stream.seek(8, 0);

        int expectedTotalLength = ByteUtils.readInt(PsdIo.readBytes(stream ,4 ), 0);

        byte[] oddContent = PsdIo.readBytes(stream,  expectedTotalLength);

        return new ShortDataBlock(oddContent);
    }
}
