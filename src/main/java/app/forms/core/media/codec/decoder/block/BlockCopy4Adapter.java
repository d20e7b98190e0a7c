/*
 * Binds BlockCodec.copyBlock4 to one target codec behind the SubblockPredictor filter call,
 * passing every argument through unchanged.
 */
package app.forms.core.media.codec.decoder.block;

final class  BlockCopy4Adapter extends BlockCodec.SubblockPredictor {

	private BlockCodec target;

	BlockCopy4Adapter(BlockCodec _this, BlockCodec target) {
		// _this becomes the enclosing BlockCodec of the inner superclass.
		_this.super();
		this.target = target;
	}

	@Override
	public final void filter(byte[] dst, int x, int y, byte[] src,
			int srcArrOffset, int w, int h, int srcHOffset, int srcVOffset) {
		BlockCodec.copyBlock4(target, dst, x, y, src, srcArrOffset, w, h, srcHOffset, srcVOffset);
	}

}
