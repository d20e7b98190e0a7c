package app.forms.core.psd.internal.format.readers;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import app.forms.core.common.lang.base.types.Conversions;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import app.forms.imaging.core.PixelStreamWrapper;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.TaggedDoubleNode;

/**
 * Utility class to read tagged double descriptors.
 */
public class SizedChunkReader extends AtomReader {
    @Override
    public boolean accepts(PixelStreamWrapper reader) {
        // Reading the tag moves the reader position.
        if (!isWellFormed(reader)) {
            return false;
        }
        if (readTypeCode(reader) != 1433302086) {
            return false;
        }
        return true;
    }

    /**
     * Reads a tagged double chunk at the current reader position.
     *
     * @param reader The reader to read from.
     * @return The tagged double chunk.
     */
    @Override
    public KeyedEntry visitEntry(PixelStreamWrapper reader) {
        // The tag id (4 bytes) then the value (8 bytes) must be read in this order after the
        // header.
        ClassId primitiveId = AtomReader.readExpectedHeader(reader, Conversions.getTypeInfo(TaggedDoubleNode.class), 1433302086);
        TaggedDoubleNode container = new TaggedDoubleNode(primitiveId);
        // The tag id is stored as the raw integer and is not checked against known values.
        container.setTagId(ByteUtils.readInt(PsdIo.readBytes(reader, 4L), 0));
        container.setValue(ByteUtils.readDouble(PsdIo.readBytes(reader, 8L), 0));
        return container;
    }
}
