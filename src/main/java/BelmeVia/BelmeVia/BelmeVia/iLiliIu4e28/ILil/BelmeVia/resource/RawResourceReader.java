/*
 * Recognises a resource by its 8-byte header through two fixed constants and returns its payload
 * undecoded. readChannels seeks to offset 8, reads a 4-byte length and wraps exactly that many
 * following bytes in a ResourceIdBlock.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ResourceIdBlock;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.core.PixelStreamWrapper;

/**
 * Reads the resource data as raw bytes
 *
 */
public class RawResourceReader implements app.forms.imaging.layers.EffectHandler
{
    @Override
    public final boolean matches(PixelStreamWrapper stream, int bpc)
    {
        byte[] data = new byte[8];
        // If fewer than 8 bytes can be read, the stream is rejected.
        if (stream.read(data) == 8) {
            int sig = ByteUtils.readInt(data, 0);
            int type = ByteUtils.readInt(data, 4);
            return ((sig == 0x3842494D) && (0x6C796964 == type));
        }
        return false;
    }

    @Override
    public final app.forms.imaging.layers.PsdResource readChannels(PixelStreamWrapper stream, int bpc)
    {
        stream.seek(8, 0);
        byte[] data = PsdIo.readBytes(stream, 4);
        // The 4-byte word after the header gives the payload length.
        int size = ByteUtils.readInt(data, 0);
        byte[] rawData = PsdIo.readBytes(stream, size);
        return new ResourceIdBlock(rawData);
    }

}
