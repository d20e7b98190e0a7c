package app.docs.formats.djvu.parser.core.chunks;

import app.forms.imaging.djvu.DjvuDocument;

/**
 * Node with type TXTA; all reading is inherited from the offset filter.
 */
public class TableRecord extends
		app.imaging.sdk.internal.core.shared.filters.OffsetFilter {
	public TableRecord(
			BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.BinaryReader reader,
			BaseNode parent,
			DjvuDocument document) {
		super(reader, parent, document);
	}

	@Override
	public int getType() {
		return lib.imaging.internal.core.formats.common.djvu.ChunkId.TXTA;
	}
}
