package app.docs.formats.djvu.parser.core.chunks;

import app.forms.imaging.djvu.DjvuDocument;

/**
 * EMPTY container whose own contents read nothing.
 */
public class EmptyRecord extends ContainerBox {
	public EmptyRecord(
			BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.BinaryReader reader,
			BaseNode parent,
			DjvuDocument document) {
		super(reader, parent, document);
	}

	@Override
	protected final void readContents(
			BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.BinaryReader reader) {
	}

	@Override
	public int getType() {
		return lib.imaging.internal.core.formats.common.djvu.ChunkId.FORM_DJVM;
	}
}
