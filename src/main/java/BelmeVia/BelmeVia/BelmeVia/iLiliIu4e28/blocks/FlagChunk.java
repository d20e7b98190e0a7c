package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

/**
 * A chunk that keeps its payload as read and writes it back unchanged; subclasses give the id.
 */
public abstract class FlagChunk extends RawDataBlock {
	/**
	 * Takes the payload without a null or length check; subclasses supply only the id.
	 */
	protected FlagChunk(byte[] payload) {
		setData(payload);
	}

	@Override
	public final int getDataLength() {
		// A null payload counts as zero bytes.
		byte[] data = getData();
		return data == null ? 0 : data.length;
	}
}
