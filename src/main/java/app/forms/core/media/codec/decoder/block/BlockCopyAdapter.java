/*
 * Binds BlockCodec.copyBlock to one target codec behind the SubblockPredictor filter call, passing
 * every argument through unchanged.
 */
package app.forms.core.media.codec.decoder.block;

final class BlockCopyAdapter extends BlockCodec.SubblockPredictor {

	private BlockCodec target;
	
	BlockCopyAdapter(BlockCodec _this, BlockCodec target) {
		// The inner superclass needs an enclosing BlockCodec instance.
		_this.super();
		this.target = target;
	}

	@Override
	public final void filter(byte[] dst, int x, int y, byte[] src,
			int srcArrOffset, int w, int h, int srcHOffset, int srcVOffset) {
		BlockCodec.copyBlock(target, dst, x, y, src, srcArrOffset, w, h, srcHOffset, srcVOffset);
	}

}
