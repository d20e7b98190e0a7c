/*
 * Turns a raw byte-run descriptor atom into a ByteArrayNode. The accepts method checks that the
 * stream is well formed and carries this atom's type code. The visitEntry method then consumes the
 * header, a four-byte length and that many data bytes, in that order.
 */
package app.forms.core.psd.internal.format.readers;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import app.forms.core.common.lang.base.types.Conversions;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.ByteArrayNode;
import app.forms.imaging.core.PixelStreamWrapper;

/**
 * Reads 'tdta' atoms (raw byte runs).
 */
public class ReferenceAtomReader extends AtomReader {

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean accepts(PixelStreamWrapper s) {
        // 'tdta'
        return AtomReader.isWellFormed(s) && AtomReader.readTypeCode(s) == 1952740449;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public KeyedEntry visitEntry(PixelStreamWrapper s) {
        // Passes the same type code that accepts tests, and the returned class id becomes the
        // node's identity.
        ClassId cls = AtomReader.readExpectedHeader(s,
                Conversions.getTypeInfo(ByteArrayNode.class),
                1952740449);
        ByteArrayNode n = new ByteArrayNode(cls);
        // The inner call reads four bytes and decodes them as an int from offset 0. That int then
        // sizes the outer read, so the length must be consumed before the data.
        n.setData(PsdIo.readBytes(s, ByteUtils.readInt(PsdIo.readBytes(s, 4L), 0)));
        return n;
    }
}
