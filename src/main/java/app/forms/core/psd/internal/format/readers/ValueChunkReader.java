package app.forms.core.psd.internal.format.readers;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import app.forms.core.common.lang.base.types.Conversions;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import app.forms.imaging.core.PixelStreamWrapper;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.DoubleNode;

/**
 * Utility class to read double descriptors.
 */
public class ValueChunkReader extends AtomReader {
    @Override
    public boolean accepts(PixelStreamWrapper reader) {
        // Reading the tag moves the reader position.
        if (!isWellFormed(reader)) {
            return false;
        }
        if (readTypeCode(reader) != 1685026146) {
            return false;
        }
        return true;
    }

    /**
     * Reads a double chunk at the current reader position.
     *
     * @param reader The reader to read from.
     * @return The double chunk.
     */
    @Override
    public KeyedEntry visitEntry(PixelStreamWrapper reader) {
        // The header is checked for this tag, and an 8-byte double follows.
        ClassId primitiveId = AtomReader.readExpectedHeader(
                reader,
                Conversions.getTypeInfo(DoubleNode.class),
                1685026146);
        DoubleNode container = new DoubleNode(primitiveId);
        // The value is decoded as it comes from ByteUtils, with no range check, so NaN or infinity
        // pass through.
        container.setValue(ByteUtils.readDouble(PsdIo.readBytes(reader, 8L), 0));
        return container;
    }
}
