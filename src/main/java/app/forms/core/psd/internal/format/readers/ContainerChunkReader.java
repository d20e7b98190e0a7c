package app.forms.core.psd.internal.format.readers;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import app.forms.core.common.lang.base.types.Conversions;
import java.util.ArrayList;
import java.util.List;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.DoubleBits;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import app.forms.imaging.core.PixelStreamWrapper;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.ObjectNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.TaggedBytesNode;

/**
 * Utility class to read container descriptors.
 */
public class ContainerChunkReader extends AtomReader {
    @Override
    public boolean accepts(PixelStreamWrapper reader) {
        // The tag is read from the stream, so accepts may move the reader position.
        if (!isWellFormed(reader)) {
            return false;
        }
        if (readTypeCode(reader) != 1331849827) {
            return false;
        }
        return true;
    }

    /**
     * Reads a container-chunk at the current reader position.
     *
     * @param reader The reader to read from.
     * @return The container chunk.
     */
    @Override
    public KeyedEntry visitEntry(PixelStreamWrapper reader) {
        // The header must carry this tag; the name, class id and element count follow it in that
        // order.
        ClassId primitiveId = AtomReader.readExpectedHeader(
                reader,
                Conversions.getTypeInfo(ObjectNode.class),
                1331849827);
        // This string is used as the object name.
        String objectName = PsdIo.readUnicodeWithLength(reader);
        ClassId classId = new ClassId(PsdIo.readLengthPrefixedBytes(reader));
        byte[] data = PsdIo.readBytes(reader, 4L);
        // The count comes from the stream; zero gives an object with no elements.
        int elementCount = ByteUtils.readInt(data, 0);
        List<KeyedEntry> elements = new ArrayList<KeyedEntry>();
        for (int i = 0; i < elementCount; i++) {
            // A null result means the entry is not one the parser knows, and the stream is then
            // read here as key, type and data.
            KeyedEntry el = DoubleBits.readEntry(reader.getWrappedStream());
            if (null != el) {
                elements.add(el);
            } else {
                // Entries the descriptor parser does not recognise are read as tagged bytes.
                ClassId elementClassId = new ClassId(PsdIo.readLengthPrefixedBytes(reader));
                int descriptorId = ByteUtils.readInt(PsdIo.readBytes(reader, 4L), 0);
                switch (descriptorId) {
                    // Only this type is read with a data byte, and it keeps the element's class id.
                    case 1651470188: {
                        // 'bool' entries carry a single data byte.
                        el = new TaggedBytesNode(elementClassId, descriptorId);
                        ((TaggedBytesNode) el).setData(PsdIo.readBytes(reader, 1L));
                        break;
                    }
                    default:
                        // Other unknown types are recorded with no data read, so any data bytes
                        // they carry are not consumed here.
                        el = new TaggedBytesNode(elementClassId, descriptorId);
                }

                elements.add(el);
            }
        }
        return new ObjectNode(primitiveId, classId, objectName, elements.toArray(new KeyedEntry[0]));
    }
}
