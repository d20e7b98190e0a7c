/*
 * Marks a TXTZ chunk: construction and reading are left to the OffsetFilter superclass, and this
 * class only supplies the type code that getType reports.
 */
package app.docs.formats.djvu.parser.core.chunks;

import app.imaging.sdk.internal.core.shared.filters.OffsetFilter;
import lib.imaging.internal.core.formats.common.djvu.ChunkId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.BinaryReader;
import app.forms.imaging.djvu.DjvuDocument;

public class InputNode extends OffsetFilter
{

    public InputNode(BinaryReader tmpReader, BaseNode parentNode, DjvuDocument reader) {
        super(tmpReader, parentNode, reader);
    }

    @Override
    public int getType() {
        return ChunkId.TXTZ;
    }
}
