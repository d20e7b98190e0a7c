/*
 * Recognises a resource by its 8-byte header and keeps its payload as an unparsed byte array.
 * matches reads two 4-byte words and compares both with fixed constants, while readChannels seeks
 * to offset 8, reads a 4-byte length and then exactly that many bytes into a RawChunk.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.RawChunk;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.layers.EffectHandler;
import app.forms.imaging.layers.PsdResource;

/**
 * The implementation that keeps the resource data as a raw chunk.
 * <p>
 *
 */
public class BinaryResourceReader implements EffectHandler
{
    @Override
    public boolean matches(PixelStreamWrapper stream, int bpc)
    {
        byte[] data = new byte[8];
        // A stream with fewer than 8 readable bytes never matches.
        if (stream.read(data) == 8) {
            int sig = ByteUtils.readInt(data, 0);
            int type = ByteUtils.readInt(data, 4);
            return ((sig == 0x3842494D) && (0x54787432 == type));
        }
        return false;
    }

    @Override
    public PsdResource readChannels(PixelStreamWrapper stream, int bpc)
    {
        stream.seek(8, 0);
        byte[] data = PsdIo.readBytes(stream, 4);

        // The payload length comes from the 4-byte word that directly follows the header.
        int size = ByteUtils.readInt(data, 0);
        byte[] rawData = PsdIo.readBytes(stream, size);

        RawChunk rawChunk = new RawChunk();
        rawChunk.setData(rawData);
        return rawChunk;
    }

}
