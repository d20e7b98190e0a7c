/*
 * Represents an FGJP chunk whose payload is never read: readContents only seeks past getLength
 * bytes so the reader lands on the next chunk, and the payload's position is not kept.
 */
package app.docs.formats.djvu.parser.core.chunks;

import lib.imaging.internal.core.formats.common.djvu.ChunkId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.BinaryReader;
import app.forms.imaging.djvu.DjvuDocument;

public class BlockNode extends BaseNode
{
    public BlockNode(BinaryReader tmpReader, BaseNode parentNode, DjvuDocument reader) {
        super(tmpReader, parentNode, reader);
    }

    @Override
    protected final void readContents(BinaryReader reader) {
        reader.getPosition();
        reader.seek(reader.getPosition() + getLength());
    }

    @Override
    public int getType() {
        return ChunkId.FGJP;
    }
}
