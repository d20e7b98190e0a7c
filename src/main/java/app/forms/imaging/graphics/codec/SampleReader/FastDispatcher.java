package app.forms.imaging.graphics.codec.SampleReader;

import app.forms.imaging.model.ComponentSpec;

/**
 * Block pass that sends every plane through the tile decoding path.
 */
final class FastDispatcher extends BlockPass {
    @Override
    public final void dispatch(ColorPlane[] planes, ComponentSpec[] specs, ChannelBuffer[] buffers) {
        RawDecoderTable.decodeTiles(planes, specs, buffers);
    }
}
