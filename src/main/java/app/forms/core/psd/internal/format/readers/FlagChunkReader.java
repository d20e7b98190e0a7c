package app.forms.core.psd.internal.format.readers;

import app.imaging.psd.internal.engine.core.text.PsdIo;
import app.forms.core.common.lang.base.types.Conversions;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import app.forms.imaging.core.PixelStreamWrapper;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.BooleanNode;

/**
 * Utility class to read boolean descriptors.
 */
public class FlagChunkReader extends AtomReader {
    @Override
    public boolean accepts(PixelStreamWrapper reader) {
        // Reading the tag moves the reader position.
        if (!isWellFormed(reader)) {
            return false;
        }
        if (readTypeCode(reader) != 1651470188) {
            return false;
        }
        return true;
    }

    /**
     * Reads a boolean chunk at the current reader position.
     *
     * @param reader The reader to read from.
     * @return The boolean chunk.
     */
    @Override
    public KeyedEntry visitEntry(PixelStreamWrapper reader) {
        // The header is checked for this tag, and one data byte follows.
        ClassId primitiveId = AtomReader.readExpectedHeader(
                reader,
                Conversions.getTypeInfo(BooleanNode.class),
                1651470188);
        BooleanNode container = new BooleanNode(primitiveId);
        // Only a byte of exactly 1 counts as true; every other value, 2 included, reads as false.
        container.setFlag((PsdIo.readBytes(reader, 1L)[0] & 0xff) == 1);
        return container;
    }
}
