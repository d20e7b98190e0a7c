/*
 * Decodes a 32-bit integer descriptor atom into an IntNode. The accepts method tests the stream,
 * then visitEntry reads the header followed by exactly four payload bytes.
 */
package app.forms.core.psd.internal.format.readers;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import app.forms.core.common.lang.base.types.Conversions;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.IntNode;
import app.forms.imaging.core.PixelStreamWrapper;

/**
 * Reads 'long' descriptor atoms (32-bit integers).
 */
public class ValueAtomReader extends AtomReader {

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean accepts(PixelStreamWrapper s) {
        // 'long'
        return AtomReader.isWellFormed(s) && AtomReader.readTypeCode(s) == 1819242087;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public KeyedEntry visitEntry(PixelStreamWrapper s) {
        // Passes the same type code that accepts checks, and the class id it returns labels the
        // node.
        ClassId cls = AtomReader.readExpectedHeader(s,
                Conversions.getTypeInfo(IntNode.class),
                1819242087);
        IntNode n = new IntNode(cls);
        // Reads exactly four bytes and decodes one int from offset 0. Unlike byte-run atoms, no
        // length prefix precedes the value.
        n.setValue(ByteUtils.readInt(PsdIo.readBytes(s, 4L), 0));
        return n;
    }
}
