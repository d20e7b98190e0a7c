/*
 * Decodes an enumeration descriptor atom into an EnumNode. The node holds the atom's class id plus
 * two ids read in sequence: the enum type, then its value.
 */
package app.forms.core.psd.internal.format.readers;

import app.imaging.psd.internal.engine.core.text.PsdIo;
import app.forms.core.common.lang.base.types.Conversions;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.EnumNode;
import app.forms.imaging.core.PixelStreamWrapper;

/**
 * Reads 'enum' atoms (enum type and value ids).
 */
public class TripleRefAtomReader extends AtomReader {

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean accepts(PixelStreamWrapper s) {
        // 'enum'
        return AtomReader.isWellFormed(s) && AtomReader.readTypeCode(s) == 1701737837;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public KeyedEntry visitEntry(PixelStreamWrapper s) {
        // The header is consumed first, so the stream sits at the type id when the next line runs.
        ClassId cls = AtomReader.readExpectedHeader(s,
                Conversions.getTypeInfo(EnumNode.class),
                1701737837);

        // Each id is a length-prefixed byte string read back to back, so swapping these two reads
        // would swap type and value.
        ClassId enumName = new ClassId(PsdIo.readLengthPrefixedBytes(s));
        ClassId enumValue = new ClassId(PsdIo.readLengthPrefixedBytes(s));
        return new EnumNode(cls, enumName, enumValue);
    }
}
