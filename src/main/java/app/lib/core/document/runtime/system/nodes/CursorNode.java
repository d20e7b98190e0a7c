package app.lib.core.document.runtime.system.nodes;

import app.docs.formats.djvu.parser.core.chunks.BaseNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.BinaryReader;
import app.forms.imaging.djvu.DjvuDocument;

/**
 * Node whose body is skipped on read; only the start offset is remembered.
 */
public abstract class CursorNode extends BaseNode {

    private long savedPosition = 0;

    public CursorNode(BinaryReader reader, BaseNode parent, DjvuDocument document) {
        super(reader, parent, document);
    }

    @Override
    protected final void readContents(BinaryReader reader) {
        // The start is recorded before the seek so the skipped payload can be located later.
        savedPosition = reader.getPosition();
        reader.seek(reader.getPosition() + getLength());
    }
}
