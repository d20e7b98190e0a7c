/*
 * Binds BlockCipher.fillBytes3 to one target cipher as a ByteFillSink, forwarding both arrays,
 * their offsets and the width unchanged.
 */
package app.forms.core.media.codec.decoder.block;

final class ByteFill3Adapter extends BlockCipher.ByteFillSink {
	
	private BlockCipher target;

	ByteFill3Adapter(BlockCipher _this, BlockCipher target) {
		// _this is the enclosing instance the inner superclass needs.
		_this.super();
		this.target = target;
	}
	
	@Override
	public final void apply(byte[] dst, int x0, byte[] src, int offset, int w) {
		BlockCipher.fillBytes3(target, dst, x0, src, offset, w);
	}

}
