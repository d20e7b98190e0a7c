/*
 * Binds BlockCipher.fillBytes4 to one target cipher as a ByteFillSink, forwarding both arrays,
 * their offsets and the width unchanged in the same order.
 */
package app.forms.core.media.codec.decoder.block;

final class ByteFill4Adapter extends BlockCipher.ByteFillSink {
	
	private BlockCipher target;
	
	ByteFill4Adapter(BlockCipher _this, BlockCipher target) {
		// _this is the enclosing instance the inner superclass needs.
		_this.super();
		this.target = target;
	}
	
	@Override
	public final void apply(byte[] src1, int srcArrOffset1, byte[] src2, int srcArrOffset2, int w) {
		BlockCipher.fillBytes4(target, src1, srcArrOffset1, src2, srcArrOffset2, w);
	}
}
