/*
 * Binds BlockCodec.fillBlock to one target codec behind the SubblockPredictor filter call, passing
 * every argument through unchanged.
 */
package app.forms.core.media.codec.decoder.block;

final class BlockFillAdapter extends BlockCodec.SubblockPredictor {
	
	private BlockCodec target;

	BlockFillAdapter(BlockCodec _this, BlockCodec target) {
		// _this becomes the enclosing BlockCodec of the inner superclass.
		_this.super();
		this.target = target;
	}
	
	@Override
	public final void filter(byte[] dst, int x, int y, byte[] src,
			int srcArrOffset, int w, int h, int srcHOffset, int srcVOffset) {
		BlockCodec.fillBlock(target, dst, x, y, src, srcArrOffset, w, h, srcHOffset, srcVOffset);
	}
}
