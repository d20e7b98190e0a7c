/*
 * Recognises one keyed 8BIM resource and turns it into a MetadataBlock. matches checks the 8-byte
 * signature and key. readChannels reads the length-prefixed block once as raw bytes, rewinds, and
 * then parses the same bytes field by field as a descriptor: version, name, class id, then a
 * counted list of entries. It finishes by seeking to the end of the block, so where the stream
 * ends up depends only on the declared length.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.DoubleBits;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.MetadataBlock;
import app.forms.core.exceptions.AppException;
import app.forms.imaging.layers.EffectHandler;
import app.forms.imaging.layers.PsdResource;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.core.PixelStreamWrapper;

public class ArithmeticDecoder implements EffectHandler {

    @Override
    public final boolean matches(PixelStreamWrapper stream, int depth) {
        // A short read makes the match fail rather than throw.
        byte[] preview = new byte[4 * 2];
        // "8BIM" signature followed by the resource key
        return (stream.read(preview) == 8 && ByteUtils.readInt(preview, 0) == 0x3842494D && 0x63757374 == ByteUtils.readInt(preview, 4));
    }

    @Override
    public final PsdResource readChannels(PixelStreamWrapper stream, int depth) {

        stream.seek(8, 0);
        // Of these 8 bytes only the int at index 4, the block length, is used.
        byte[] headBuffer =  PsdIo.readBytes(stream, 8);
        int arithmeticBlockLength = ByteUtils.readInt(headBuffer, 4);

        long pos = stream.getPosition();

        byte[] cust = PsdIo.readBytes(stream, (arithmeticBlockLength));

        // Rewind so the descriptor is parsed from the start of the same bytes that were copied
        // into cust.
        stream.seek(pos, 0);

        // descriptor version
        int version = ByteUtils.readInt(PsdIo.readBytes(stream, 4), 0);
        if (version != 16) {
            throw new AppException("Wrong descriptor version specified for Cust resource");
        }

        MetadataBlock desc = new MetadataBlock( cust );
        String name = PsdIo.readUnicodeWithLength(stream);
        byte[] classIdSize = PsdIo.readLengthPrefixedBytes(stream);
        ClassId classId = new ClassId(classIdSize);
        desc.setHeader(name, classId);

        int subBlockCount = ByteUtils.readInt(PsdIo.readBytes(stream, 4), 0);
        for (int i = 0; i < subBlockCount; i++) {
            KeyedEntry entry = DoubleBits.readEntry(stream.getWrappedStream());
            desc.addEntry(entry);
        }

        MetadataBlock resource = desc;

        // Jump to just past the block even if the entries consumed fewer bytes than declared.
        stream.seek(pos + cust.length, 0);
        return resource;
    }
}
