/*
 * Binds BlockCipher.copyBytes to one target cipher as a ByteRangeSink, forwarding apply's
 * arguments unchanged.
 */
package app.forms.core.media.codec.decoder.block;

final class ByteCopyAdapter extends BlockCipher.ByteRangeSink {

	private BlockCipher target;

	ByteCopyAdapter(BlockCipher _this, BlockCipher target) {
		// _this is the enclosing instance the inner superclass needs.
		_this.super();
		this.target = target;
	}

	@Override
	public final void apply(byte[] src, int offset, int size) {
		BlockCipher.copyBytes(target, src, offset, size);
	}

}
