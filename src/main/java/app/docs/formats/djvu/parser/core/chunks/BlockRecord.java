package app.docs.formats.djvu.parser.core.chunks;

import app.forms.imaging.djvu.DjvuDocument;

/**
 * Chunk node whose type is INCL; all reading is left to the inherited cursor node.
 */
public class BlockRecord extends
		app.lib.core.document.runtime.system.nodes.CursorNode {
	public BlockRecord(
			BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.BinaryReader reader,
			BaseNode parent,
			DjvuDocument document) {
		super(reader, parent, document);
	}

	@Override
	public int getType() {
		return lib.imaging.internal.core.formats.common.djvu.ChunkId.INCL;
	}
}
