package app.docs.formats.djvu.parser.core.chunks;

import app.forms.core.headers.Header;
import app.forms.imaging.djvu.DjvuDocument;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.BinaryReader;

/**
 * DIRM directory: component offsets are read at once, while levels, flags and names are decoded on
 * first access to the children.
 */
public class IndexRecord extends
		BaseNode {

	private boolean flagged;

	private boolean loaded;

	private int level;

	private long offset;

	private Header[] children;

	public IndexRecord(
			BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.BinaryReader reader,
			BaseNode parent,
			DjvuDocument document) {
		super(reader, parent, document);
	}

	private int remainingLength;

	public final Header[] getChildren() {
		if (!loaded) {
			// Re-reads this chunk from the saved offset, so the shared reader's position is left
			// alone.
			BinaryReader reader = getReader().readAt(offset, getLength());
			try {
				// The field order is fixed: every level, then every flag byte, then each label
				// with its optional title and owner strings.
				int count = children.length;
				BinaryReader slice = reader.readSlice(remainingLength);
				for (int i = 0; i < count; i++) {
					children[i].setLevel(slice.readUInt24());
				}
				for (int i = 0; i < count; i++) {
					children[i].decodeFlags(slice.readByte());
				}
				for (int i = 0; i < count; i++) {
					children[i].setLabel(slice.readCString());
					if (children[i].isExtended()) {
						children[i].setTitle(slice.readCString());
					}
					if (children[i].isFlagged()) {
						children[i].setOwner(slice.readCString());
					}
				}
				slice.close();
				// Set only after a full decode, so a failed decode is retried on the next call.
				loaded = true;
			} catch (Throwable e) {
				if (reader != null) {
					reader.close();
				}
				throw e;
			}
			reader.close();
		}
		return children;
	}

	@Override
	protected final void readContents(
			BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.BinaryReader reader) {
		byte flags = reader.readByte();
		// The top bit of the flag byte is the flag and the low seven bits are the level.
		boolean value = ((flags & 0xff) >>> 7) == 1;
		if (flagged != value) {
			flagged = value;
		}
		int level = (flags & 0x7f);
		if (this.level != level) {
			this.level = level;
		}
		int count = reader.readLittleEndianShort();
		app.forms.core.collections.ResizableList<Header> list = new app.forms.core.collections.ResizableList<Header>();
		for (int i = 0; i < count; i++) {
			int chunkOffset = reader.readLittleEndianInt();
			list.add(new Header(chunkOffset));
		}
		offset = reader.getPosition();
		loaded = false;
		// The 8 covers the chunk header bytes. For example, with a length of 50 and 9 bytes read
		// after the header, the remaining 41 bytes are the compressed part skipped here.
		remainingLength = (int) (getLength() - (reader.getPosition() - getStart() - 8));
		reader.seek(reader.getPosition() + remainingLength);
		children = list.toArray(new Header[0]);
	}

	@Override
	public int getType() {
		return lib.imaging.internal.core.formats.common.djvu.ChunkId.DIRM;
	}
}
