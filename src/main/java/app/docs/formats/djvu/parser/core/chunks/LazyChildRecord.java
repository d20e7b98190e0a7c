package app.docs.formats.djvu.parser.core.chunks;

import app.forms.imaging.djvu.DjvuDocument;
import app.forms.core.internal.system.PublicKeyEncryptedException.PaletteReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.BinaryReader;

/**
 * PALETTE node that saves its payload offset and builds the palette reader on first request.
 */
public class LazyChildRecord extends
		BaseNode {
	private PaletteReader child;

	public LazyChildRecord(
			BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.BinaryReader reader,
			BaseNode parent,
			DjvuDocument document) {
		super(reader, parent, document);
	}

	private PaletteReader loadChild() {
		// Reads from the saved position through a separate reader, which is closed once the
		// palette reader has been built.
		BinaryReader reader = getReader().readAt(position, getLength());
		try {
			return new PaletteReader(reader);
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
	}

	private long position;

	public PaletteReader getChild() {
		if (child == null) {
			// Cached after the first successful load; an exception propagates, leaving the field
			// null.
			child = loadChild();
		}
		return child;
	}

	@Override
	protected final void readContents(
			BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.BinaryReader reader) {
		position = reader.getPosition();
		reader.seek(reader.getPosition() + getLength());
	}

	@Override
	public int getType() {
		return lib.imaging.internal.core.formats.common.djvu.ChunkId.FGBZ;
	}
}
