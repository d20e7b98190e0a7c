package app.forms.imaging.graphics.codec.SampleReader;

import app.forms.imaging.model.ComponentSpec;

/**
 * Block pass that sends every plane through the per-sample decoding path instead of the tile path.
 */
final class SafeDispatcher
        extends BlockPass {
    @Override
    public final void dispatch(ColorPlane[] planes, ComponentSpec[] specs, ChannelBuffer[] buffers) {
        RawDecoderTable.decodeSamples(planes, specs, buffers);
    }
}
