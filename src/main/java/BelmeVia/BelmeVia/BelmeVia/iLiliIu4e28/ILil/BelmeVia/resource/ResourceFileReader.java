/*
 * Recognises a typed resource block by an eight-byte header and parses its body into a LayerBlock.
 * matches checks the header values, while readChannels skips eight bytes and a four-byte value,
 * then reads a fixed 56-byte record, a first descriptor, a six-byte record, a second descriptor
 * and a 16-byte record, in that order. Both descriptors go through the recursive parseSections,
 * which returns entries and hands back the descriptor's name and class through one-element arrays.
 * The position after the four-byte value is kept so the block's end can be padded to four bytes.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.resource;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.DoubleBits;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.LayerBlock;
import app.forms.core.collections.ResizableList;
import app.forms.runtime.compat.system.text.Encoding;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.core.PixelStreamWrapper;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.ByteArrayNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.ObjectNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.TaggedBytesNode;
import app.forms.imaging.layers.EffectHandler;
import app.forms.imaging.layers.PsdResource;

/**
 * Reads a resource made of a transform, two descriptor sections and four trailing values.
 */
public class ResourceFileReader implements EffectHandler
{
    /**
     * Reads a name, a class id and a signed four-byte count, then that many entries; a zero or
     * negative count yields an empty array. key and classId must have at least one slot, and their
     * previous contents are always overwritten.
     */
    private static KeyedEntry[] parseSections(final PixelStreamWrapper stream,String[] key, ClassId[] classId)
    {
        key[0] = PsdIo.readUnicodeWithLength(stream);
        classId[0] = new ClassId(PsdIo.readLengthPrefixedBytes(stream));
        byte[] data = PsdIo.readBytes(stream, 4);
        final int count = ByteUtils.readInt(data, 0);

        final ResizableList<KeyedEntry> result = new ResizableList<KeyedEntry>();
        for (int i = 0; i < count; i++) {
            KeyedEntry entry = DoubleBits.readEntry(stream.getWrappedStream());
            // A null from DoubleBits.readEntry means the entry is parsed here from its class id
            // and four-byte type tag instead.
            if (entry == null) {
                // entries unknown to the descriptor parser are read by their type tag
                ClassId id1 = new ClassId(PsdIo.readLengthPrefixedBytes(stream));
                data = PsdIo.readBytes(stream, 4);
                int type = ByteUtils.readInt(data, 0);
                Encoding.getEncodingByName("Windows-1251").getString(data);

                if (type == 0x74647461) {
                    // This payload is a four-byte length followed by that many bytes.
                    ByteArrayNode node = new ByteArrayNode(id1);
                    entry = node;
                    data = PsdIo.readBytes(stream, 4);
                    int size = ByteUtils.readInt(data, 0);
                    node.setData(PsdIo.readBytes(stream, size));
                } else if (type == 0x4F626A63) {
                    // A nested object repeats the whole descriptor layout, so it recurses with
                    // fresh out arrays for its own name and class.
                    String[] nestedName = {null};
                    ClassId[] nestedClass = {null};
                    KeyedEntry[] nested = parseSections(stream, nestedName, nestedClass);
                    entry = new ObjectNode(id1, nestedClass[0], nestedName[0], nested);
                } else if (type == 0x626F6F6C) {
                    TaggedBytesNode node = new TaggedBytesNode(id1, type);
                    entry = node;
                    // This payload is a single byte.
                    node.setData(PsdIo.readBytes(stream,1));
                } else {
                    // Any other tag gets no payload read, so the next entry is read straight after
                    // the tag.
                    entry = new TaggedBytesNode(id1, type);
                }
            }
            result.addItem(entry);
        }
        return result.toArray(new KeyedEntry[0]);
    }

    @Override
    public boolean matches(PixelStreamWrapper stream, int bpc)
    {
        byte[] data = new byte[8];
        if (stream.read(data) == 8) {
            int sig = ByteUtils.readInt(data, 0);
            int type = ByteUtils.readInt(data, 4);
            // Both header ints must match, so a stream shorter than eight bytes or either value
            // differing returns false.
            return ((sig == 0x3842494D) && (0x54795368 == type));
        }
        return false;
    }

    @Override
    public PsdResource readChannels(PixelStreamWrapper stream, int bpc)
    {
        stream.seek(8, 1);
        ByteUtils.readUnsignedInt(PsdIo.readBytes(stream, 4), 0);
        long start  = stream.getPosition();

        LayerBlock result = new LayerBlock(new ClassId(0),new ClassId(0));

        // 56 bytes is a 2-byte short, six 8-byte doubles from offset 2 to 49, a short at offset 50
        // and an int at offset 52.
        byte[] data = PsdIo.readBytes(stream, 56);
        result.setFillOpacity(ByteUtils.readShort(data, 0));

        double[] coordinates = new double[6];
        for (int k = 0; k < 6; k++) {
            coordinates[k] = ByteUtils.readDouble(data, 2 + k * 8);
        }
        result.setBounds(coordinates);

        result.setOpacity(ByteUtils.readShort(data, 50));
        result.setMask(ByteUtils.readInt(data, 52));

        String[] key = new String[1];
        ClassId[] classId = new ClassId[1];

        // The first descriptor supplies the children, and its name and class become the block's
        // name and info block.
        result.setChildren(parseSections(stream, key, classId));
        final String child = key[0];
        final ClassId childDescriptor = classId[0];

        result.setName(child);
        result.setInfoBlock(childDescriptor);

        // This six-byte record is a short channel count followed by an int of flags.
        data = PsdIo.readBytes(stream, 6);

        result.setChannelCount(ByteUtils.readShort(data, 0));
        result.setFlags(ByteUtils.readInt(data, 2));

        key[0] = child;
        classId[0] = childDescriptor;
        // The second descriptor supplies the effects, and the name and class it reports become the
        // label and extra block.
        result.setEffects(parseSections(stream, key, classId));
        final String label = key[0];
        final ClassId extraBlock = classId[0];
        result.setLabel(label);
        result.setExtraBlock(extraBlock);

        data = PsdIo.readBytes(stream, 16);

        result.setLayerId(ByteUtils.readInt(data, 0));
        result.setDepth(ByteUtils.readInt(data, 4));
        result.setReserved(ByteUtils.readInt(data, 8));
        result.setExtraFlags(ByteUtils.readInt(data, 12));

        // align the end of the block to four bytes
        long padding = (stream.getPosition() - start) % 4;
        if (padding != 0) {
            stream.seek(4 - padding, 1);
        }

        return result;
    }

}
