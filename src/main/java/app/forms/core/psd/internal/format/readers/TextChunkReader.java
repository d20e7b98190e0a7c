package app.forms.core.psd.internal.format.readers;

import app.imaging.psd.internal.engine.core.text.PsdIo;
import app.forms.core.common.lang.base.types.Conversions;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import app.forms.imaging.core.PixelStreamWrapper;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.StringNode;

/**
 * Utility class to read text descriptors.
 */
public class TextChunkReader extends AtomReader {
    @Override
    public boolean accepts(PixelStreamWrapper reader) {
        // Reading the tag moves the reader position.
        if (!isWellFormed(reader)) {
            return false;
        }
        if (readTypeCode(reader) != 1413830740) {
            return false;
        }
        return true;
    }

    /**
     * Reads a text chunk at the current reader position.
     *
     * @param reader The reader to read from.
     * @return The text chunk.
     */
    @Override
    public KeyedEntry visitEntry(PixelStreamWrapper reader) {
        // The header is checked for this tag before the length-prefixed string is read.
        ClassId primitiveId = AtomReader.readExpectedHeader(
                reader,
                Conversions.getTypeInfo(StringNode.class),
                1413830740);
        StringNode container = new StringNode(primitiveId);
        // A zero length gives an empty string.
        container.setValue(PsdIo.readUnicodeWithLength(reader));
        return container;
    }
}
