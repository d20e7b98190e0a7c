/*
 * Builds a colour resource from a block tagged with the 8BIM signature and the phfl key, choosing
 * the class from a version number at the start of the payload. matches checks the 8-byte header.
 * readChannels reads the length at offset 8, peeks at the version, rewinds, and hands the whole
 * payload from offset 12 to the chosen class.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.BaseResource;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ColorModelBlock;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.FloatColorBlock;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.layers.EffectHandler;
import app.forms.imaging.layers.PsdResource;
import app.forms.imaging.core.PixelStreamWrapper;

public class VersionedResourceFactory implements EffectHandler {
    @Override
    public final boolean matches(PixelStreamWrapper reader, int length) {
        // Consumes 8 bytes; the result is true only when both 4-byte words match.
        byte[] buf = new byte[8];
        return reader.read(buf) == 8
                && ByteUtils.readInt(buf, 0) == 0x3842494D /*8BIM*/
                && 0x7068666C == ByteUtils.readInt(buf, 4); /*phfl*/
    }

    @Override
    public final PsdResource readChannels(PixelStreamWrapper reader, int read) {
        reader.seek(8, 0);
        int len = ByteUtils.readInt(PsdIo.readBytes(reader, 4), 0);
        // start is 12, the payload offset after the length word, and it is where the rewind
        // returns.
        long start = reader.getPosition();
        // peek at the version, then rewind so the data includes it
        int version = ByteUtils.readShort(PsdIo.readBytes(reader, 2), 0);
        reader.seek(start, 0);
        byte[] data = PsdIo.readBytes(reader, len);
        BaseResource resource;
        // Version 2 gives a ColorModelBlock and version 3 a FloatColorBlock; for example, a
        // payload whose first two bytes decode to 3 is wrapped whole in a FloatColorBlock. Any
        // other version throws NotSupportedException after the payload has already been read.
        switch (version) {
            case 2:
                resource = new ColorModelBlock(data);
                break;
            case 3:
                resource = new FloatColorBlock(data);
                break;
            default:
                throw new NotSupportedException("Version of PhflResource is not supported");
        }
        return resource;
    }
}
