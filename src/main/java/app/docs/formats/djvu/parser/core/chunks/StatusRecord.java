package app.docs.formats.djvu.parser.core.chunks;

import app.forms.imaging.djvu.DjvuDocument;

/**
 * INFO chunk holding origin, kind, priority, size, scale and mode.
 */
public class StatusRecord extends
		BaseNode {
	private int size;

	public StatusRecord(
			BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.BinaryReader reader,
			BaseNode parent,
			DjvuDocument document) {
		super(reader, parent, document);
	}

	private int mode;

	private int originX;

	public final int getOriginY() {
		return originY;
	}

	private int originY;

	public final int getOriginX() {
		return originX;
	}

	public final void setOriginX(int value) {
		if (originX != value) {
			originX = value;
		}
	}

	private byte priority;

	private byte kind;

	private float scale;

	public float getScale() {
		return scale;
	}

	@Override
	protected final void readContents(
			BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.BinaryReader reader) {
		// Field order follows the chunk layout: two little-endian shorts, two bytes, a 16-bit
		// size, a scale byte, then a mode byte.
		setOriginX(reader.readLittleEndianShort());
		setOriginY(reader.readLittleEndianShort());
		byte value = reader.readByte();
		if (kind != value) {
			kind = value;
		}
		byte priority = reader.readByte();
		if (this.priority != priority) {
			this.priority = priority;
		}
		short size = reader.readInt16();
		if (this.size != size) {
			this.size = size;
		}
		// The unsigned byte is in tenths, so 25 gives a scale of 2.5.
		float scale = ((reader.readRawByte()) & 255) / 10.0f;
		if (this.scale != scale) {
			this.scale = scale;
		}
		int mode = reader.readByte();
		// Only the low three bits are kept, so mode is always in 0 to 7.
		mode = 7 & mode;
		if (this.mode != mode) {
			this.mode = mode;
		}
	}

	public final void setOriginY(int value) {
		if (originY != value) {
			originY = value;
		}
	}

	@Override
	public int getType() {
		return lib.imaging.internal.core.formats.common.djvu.ChunkId.INFO;
	}
}
