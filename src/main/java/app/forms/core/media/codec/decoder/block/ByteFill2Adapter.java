/*
 * Binds BlockCipher.fillBytes2 to one target cipher as a ByteSink, forwarding apply's arguments
 * unchanged.
 */
package app.forms.core.media.codec.decoder.block;

final class ByteFill2Adapter extends BlockCipher.ByteSink {
	
	private BlockCipher target;
	
	ByteFill2Adapter(BlockCipher _this, BlockCipher target) {
		// _this is the enclosing instance the inner superclass needs.
		_this.super();
		this.target = target;
	}
	
	@Override
	public final void apply(byte[] src, int offset, int size) {
		BlockCipher.fillBytes2(target, src, offset, size);
	}
}
