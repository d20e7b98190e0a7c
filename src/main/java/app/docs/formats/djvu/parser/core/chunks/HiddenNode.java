/*
 * Represents a FORM_THUM container whose readContents is empty. Beyond the identifier read by the
 * base constructor, this class adds no reading of its own and replaces whatever ContainerBox's
 * readContents would do with nothing.
 */
package app.docs.formats.djvu.parser.core.chunks;

import lib.imaging.internal.core.formats.common.djvu.ChunkId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.BinaryReader;
import app.forms.imaging.djvu.DjvuDocument;

public class HiddenNode extends ContainerBox
{

    public HiddenNode(BinaryReader tmpReader, BaseNode parentNode, DjvuDocument reader) {
        super(tmpReader, parentNode, reader);
    }

    @Override
    protected final void readContents(BinaryReader reader) {
    }

    @Override
    public int getType() {
        return ChunkId.FORM_THUM;
    }
}
