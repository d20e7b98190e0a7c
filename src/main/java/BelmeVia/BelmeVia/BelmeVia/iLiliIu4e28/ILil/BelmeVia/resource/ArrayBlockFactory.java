/*
 * Recognises a resource block tagged with the 8BIM signature and the vmsk key, and wraps its
 * payload in a FixedTypeTag. matches checks the 8-byte header, and readChannels then seeks to
 * absolute offsets, so it does not depend on where matches left the stream.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.FixedTypeTag;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.layers.EffectHandler;
import app.forms.imaging.layers.PsdResource;
import app.forms.imaging.core.PixelStreamWrapper;

public class ArrayBlockFactory implements EffectHandler {
    @Override
    public final boolean matches(PixelStreamWrapper reader, int length) {
        byte[] buf = new byte[8];
        return reader.read(buf) == 8
                && ByteUtils.readInt(buf, 0) == 0x3842494D /*8BIM*/
                && 0x766D736B == ByteUtils.readInt(buf, 4); /*vmsk*/
    }

    @Override
    public final PsdResource readChannels(PixelStreamWrapper reader, int read) {
        // Offset 8 holds the 4-byte payload length, and the payload follows from offset 12; for
        // example, a length of 20 covers bytes 12 through 31.
        reader.seek(8, 0);
        int len = ByteUtils.readInt(PsdIo.readBytes(reader, 4), 0);
        return new FixedTypeTag(PsdIo.readBytes(reader, len));
    }
}
