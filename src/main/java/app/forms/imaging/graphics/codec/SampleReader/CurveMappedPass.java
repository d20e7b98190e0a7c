/*
 * A stateless BlockPass: apply hands the planes, contexts and buffers, unchanged and in the same
 * order, to RawDecoderTable's curve step.
 */
package app.forms.imaging.graphics.codec.SampleReader;

import imaging.core.internal.raw.directory.DirectoryContext;

/**
 * Pass that forwards its arguments to RawDecoderTable.applyCurve.
 */
final class CurveMappedPass extends BlockPass {
    @Override
    public final void apply(ColorPlane[] planes, DirectoryContext[] contexts, ChannelBuffer[] buffers) {
        RawDecoderTable.applyCurve(planes, contexts, buffers);
    }
}
