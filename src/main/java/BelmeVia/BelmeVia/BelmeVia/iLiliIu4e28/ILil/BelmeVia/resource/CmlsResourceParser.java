/*
 * Recognises another keyed 8BIM resource, checks its descriptor version and wraps the whole
 * length-prefixed block in a ChecksumChunk without parsing the rest. The version field is included
 * in those bytes. The stream ends up just past the block.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ChecksumChunk;
import app.forms.core.exceptions.AppException;
import app.forms.imaging.layers.EffectHandler;
import app.forms.imaging.layers.PsdResource;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.core.PixelStreamWrapper;

public class CmlsResourceParser implements EffectHandler {

    @Override
    public final boolean matches(PixelStreamWrapper stream, int depth) {
        byte[] preview = new byte[4 * 2];
        // "8BIM" signature followed by the resource key
        return (stream.read(preview) == 8 && ByteUtils.readInt(preview, 0) == 0x3842494D && 0x636D6C73 == ByteUtils.readInt(preview, 4));
    }

    @Override
    public final PsdResource readChannels(final PixelStreamWrapper stream , int depth) {

        stream.seek(8, 0);

        byte[] gggDescriptor = PsdIo.readBytes(stream, 8);
        // The length is the int at index 4 of the 8 bytes read at offset 8, and the block starts
        // right after them.
        int resourceLength = ByteUtils.readInt(gggDescriptor, 4);

        long pos = stream.getPosition();
        byte[] byteArray = PsdIo.readBytes(stream, resourceLength);
        stream.seek(pos, 0);

        // descriptor version
        int gggVersion = ByteUtils.readInt(PsdIo.readBytes(stream, 4), 0);
        // version 1 is also accepted for a 16-byte block
        if (gggVersion != 16 && !(byteArray.length == 16 && gggVersion == 1)) {
            throw new AppException("Wrong descriptor version specified for Cmls resource");
        }

        // The raw block is handed over as read, and the stream is then moved to its end because
        // only the 4 version bytes were consumed after the rewind.
        ChecksumChunk resource = new ChecksumChunk(byteArray);
        stream.seek(pos + byteArray.length, 0);

        return resource;
    }
}
