package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

/** Flag block with its own key. */
public final class ByteBlock extends FlagChunk {
	public ByteBlock(byte[] raw) {
		super(raw);
	}
	/** Get the key of this block. */
	@Override public final int getId() { return 1768842872; }
}
