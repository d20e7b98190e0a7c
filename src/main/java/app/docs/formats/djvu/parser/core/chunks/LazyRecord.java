package app.docs.formats.djvu.parser.core.chunks;

import app.forms.imaging.djvu.DjvuDocument;
import app.forms.image.codec.core.decoder.ImageNode;

/**
 * DJBZ node that records where its payload starts and decodes the image only when first asked.
 */
public class LazyRecord extends
		BaseNode {
	public LazyRecord() {
	}

	private long position;

	public LazyRecord(
			BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.BinaryReader reader,
			BaseNode parent,
			DjvuDocument document) {
		super(reader, parent, document);
	}

	/**
	 * A RuntimeException while decoding yields null, and the reader is always closed.
	 */
	private ImageNode loadBlock() {
		try {
			BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.BinaryReader reader = getReader()
					.readAt(position, getLength());
			try {
				ImageNode block;
				(block = new ImageNode()).buildRoot(reader);
				return block;
			} finally {
				if (reader != null) {
					reader.close();
				}
			}
		} catch (RuntimeException e) {
		}
		return null;
	}

	private ImageNode block;

	public final ImageNode getBlock() {
		if (block == null) {
			// A null result is not cached, so each later call tries the decode again.
			block = loadBlock();
		}
		return block;
	}

	@Override
	protected final void readContents(
			BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.BinaryReader reader) {
		// Saves the payload start, then skips past it to keep the outer reader lined up with the
		// next chunk.
		position = reader.getPosition();
		reader.seek(reader.getPosition() + getLength());
	}

	@Override
	public int getType() {
		return lib.imaging.internal.core.formats.common.djvu.ChunkId.DJBZ;
	}
}
