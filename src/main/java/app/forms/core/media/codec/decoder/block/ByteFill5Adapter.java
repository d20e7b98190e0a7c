/*
 * Binds BlockCipher.fillBytes5 to one target cipher as a ByteFillSink, forwarding both arrays,
 * their offsets and the width unchanged.
 */
package app.forms.core.media.codec.decoder.block;

final class ByteFill5Adapter extends BlockCipher.ByteFillSink{
	
	private BlockCipher target;

	ByteFill5Adapter(BlockCipher _this, BlockCipher target) {
		// _this is the enclosing instance the inner superclass needs.
		_this.super();
		this.target = target;
	}

	@Override
	public final void apply(byte[] dst1, int x0, byte[] dst2, int offset, int w) {
		BlockCipher.fillBytes5(target, dst1, x0, dst2, offset, w);
	}
}
