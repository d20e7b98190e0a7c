package app.docs.formats.djvu.parser.core.chunks;

import app.forms.imaging.djvu.DjvuDocument;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Fallback node for chunks with no dedicated reader; the payload is skipped, not kept.
 */
public class UnknownRecord extends
		BaseNode {

	public UnknownRecord(
			BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.BinaryReader reader,
			BaseNode parent,
			DjvuDocument document) {
		super(reader, parent, document);
	}

	@Override
	protected final void readContents(
			BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.BinaryReader reader) {
		// Skips the whole payload so the next chunk starts right after this one.
		reader.seek(reader.getPosition() + getLength());
		if ("CIDa".equals(getName())) {
		}
	}

	@Override
	public int getType() {
		return lib.imaging.internal.core.formats.common.djvu.ChunkId.SMMR;
	}

	@Override
	public String toString() {
		return StringUtils2
				.format("Unknown N:{0}; O:{1};", describe(), getStart());
	}
}
