package app.docs.formats.djvu.parser.core.chunks;

import app.forms.imaging.djvu.DjvuDocument;

/**
 * NAVM node that records the payload offset and skips the payload.
 */
public class FooterRecord extends
		BaseNode implements
		app.forms.core.internal.system.markers.Marker {
	private long position;

	public FooterRecord(
			BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.BinaryReader reader,
			BaseNode parent,
			DjvuDocument document) {
		super(reader, parent, document);
	}

	@Override
	protected final void readContents(
			BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.BinaryReader reader) {
		// Saves the offset, then skips the payload so parsing continues with the next chunk.
		position = reader.getPosition();
		reader.seek(reader.getPosition() + getLength());
	}

	@Override
	public int getType() {
		return lib.imaging.internal.core.formats.common.djvu.ChunkId.NAVM;
	}
}
