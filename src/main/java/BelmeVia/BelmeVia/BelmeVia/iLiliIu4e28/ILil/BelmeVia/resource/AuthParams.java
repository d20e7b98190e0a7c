/*
 * Recognizes one resource kind by an 8-byte header of two integers and reads its length-prefixed
 * payload into an ExtendedDataBlock. readChannels seeks to position 8 itself, past that header, so
 * it does not rely on where matches left the stream. Both methods ignore typeId.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ExtendedDataBlock;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.layers.EffectHandler;
import app.forms.imaging.layers.PsdResource;
import app.forms.imaging.core.PixelStreamWrapper;

public class AuthParams implements EffectHandler {
    @Override
    public final PsdResource readChannels(PixelStreamWrapper streamWrapper, int typeId) {
        streamWrapper.seek(8L, 0);
        byte[] sizeBytes = PsdIo.readBytes(streamWrapper, 4L);
        // This 4-byte count sets the payload size; a count of 20 reads the next 20 bytes.
        int dataLength = ByteUtils.readInt(sizeBytes, 0);
        byte[] data = PsdIo.readBytes(streamWrapper, dataLength);
        return new ExtendedDataBlock(data);
    }

    @Override
    public final boolean matches(PixelStreamWrapper streamWrapper, int typeId) {
        boolean isMatch = false;
        byte[] buf = new byte[8];
        // If fewer than 8 bytes come back, neither code is compared and the result stays false.
        if (streamWrapper.read(buf) == 8) {
            int signatureCode = ByteUtils.readInt(buf, 0);
            int effectTypeCode = ByteUtils.readInt(buf, 4);
            if (signatureCode == 943868237) {
                if (1987276147 == effectTypeCode) {
                    isMatch = true;
                }
            }
        }
        return isMatch;
    }
}
