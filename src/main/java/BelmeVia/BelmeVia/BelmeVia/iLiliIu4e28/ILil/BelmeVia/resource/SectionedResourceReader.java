/*
 * Recognises a section divider resource by its header and decodes a variable-length payload into a
 * BlendModeBlock. readChannels reads a length, then that many bytes, and fills the block according
 * to how long the payload is: only the flags, then a signature and a blend mode key, then one more
 * value.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.BlendModeBlock;
import app.forms.core.exceptions.AppException;
import app.forms.runtime.compat.system.text.Encoding;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.layers.EffectHandler;
import app.forms.imaging.layers.PsdResource;

/**
 * The implementation for the section divider settings.
 * <p>
 *
 */
public class SectionedResourceReader implements EffectHandler
{
    @Override
    public boolean matches(PixelStreamWrapper stream, int bpc)
    {
        byte[] data = new byte[8];
        if (stream.read(data) == 8) {
            int sig = ByteUtils.readInt(data, 0);
            int type = ByteUtils.readInt(data, 4);
            return ((sig == 0x3842494D) && (0x6C736374 == type));
        }
        return false;
    }

    @Override
    public PsdResource readChannels(PixelStreamWrapper stream, int bpc)
    {
        stream.seek(8, 0);
        byte[] data = PsdIo.readBytes(stream, 4);
        int len = ByteUtils.readInt(data, 0);
        // The stream ends right after the payload, since exactly len bytes are consumed.
        data = PsdIo.readBytes(stream, len);
        BlendModeBlock block = new BlendModeBlock();
        // The first 4 payload bytes are always taken as the flags.
        block.setFlags(ByteUtils.readInt(data, 0));
        // A signature and a key need 12 bytes in all; with a len of 8, only the flags are set.
        if (len >= 0x0C) {
            // A payload of 12 or more bytes whose second word is not the expected signature throws
            // AppException.
            if (ByteUtils.readInt(data, 4) != 0x3842494D) {
                throw new AppException("Invalid section divider signature.");
            }
            byte[] blendModeKey = new byte[4];
            System.arraycopy(data, 8, blendModeKey, 0, 4);
            String key = StringUtils2.EMPTY;
            // The 4 key bytes at offsets 8 to 11 are decoded as ASCII.
            key = Encoding.getAscii().decodeBytes(blendModeKey, 0, 4);
            block.setBlendModeKey(key);
            // A fourth word at offset 12 is present only when len is at least 16.
            if (len >= 0x10) {
                block.setPendingValue(ByteUtils.readInt(data, 0x0C));
            }
        }
        return block;
    }

}
