/*
 * Parses a resource block tagged with the 8BIM signature and the CgEd key into a
 * KeyedDescriptorMap. readChannels first reads the whole payload to learn where the block ends. It
 * then rewinds to the payload start at offset 12 to check a version word, reads a unicode name, a
 * class id and a counted list of keyed entries, and finally seeks to just past the payload
 * whatever the entry parsing consumed.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.DoubleBits;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedDescriptorMap;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import app.forms.core.exceptions.AppException;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.layers.EffectHandler;
import app.forms.imaging.layers.PsdResource;
import app.forms.imaging.core.PixelStreamWrapper;

public class DescriptorResourceFactory implements EffectHandler {
    @Override
    public final boolean matches(PixelStreamWrapper reader, int length) {
        byte[] buf = new byte[8];
        return reader.read(buf) == 8
                && ByteUtils.readInt(buf, 0) == 0x3842494D /*8BIM*/
                && 0x43674564 == ByteUtils.readInt(buf, 4); /*CgEd*/
    }

    @Override
    public final PsdResource readChannels(PixelStreamWrapper reader, int read) {
        reader.seek(8, 0);
        int len = ByteUtils.readInt(PsdIo.readBytes(reader, 4), 0);
        // start is the payload offset, 12, because the length word has just been read; it is used
        // at the end to land right after the block.
        long start = reader.getPosition();
        byte[] descData = PsdIo.readBytes(reader, len);
        reader.seek(12, 0);
        // The first 4 payload bytes must equal 16; any other value raises AppException before any
        // entries are parsed.
        if (16 != ByteUtils.readInt(PsdIo.readBytes(reader, 4), 0)) {
            throw new AppException("Wrong descriptor version specified for CgEd resource");
        }
        final KeyedDescriptorMap desc = new KeyedDescriptorMap();
        final String[] name = {null};
        final KeyedDescriptorMap[] innerDesc = {desc};
        name[0] = PsdIo.readUnicodeWithLength(reader);
        // The length-prefixed class id is consumed so that the stream sits at the entry count.
        new ClassId(PsdIo.readLengthPrefixedBytes(reader));
        int layerInfoCount = ByteUtils.readInt(PsdIo.readBytes(reader, 4), 0);
        // Each counted entry is parsed directly from the wrapped stream into the map; a count of
        // zero returns an empty map.
        for (int i = 0; i < layerInfoCount; i++) {
            KeyedEntry info = DoubleBits.readEntry(reader.getWrappedStream());
            innerDesc[0].putEntry(info);
        }
        KeyedDescriptorMap result = innerDesc[0];
        // continue after the whole resource block
        reader.seek(start + descData.length, 0);
        return result;
    }
}
