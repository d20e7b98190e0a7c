package app.forms.imaging.graphics.codec.SampleReader;

import imaging.core.internal.raw.directory.DirectoryContext;

/**
 * Pass that forwards its arguments to RawDecoderTable.decodeLosslessJpeg; the buffers are not used.
 */
final class LosslessJpegPass extends BlockPass {
    @Override
    public final void apply(ColorPlane[] planes, DirectoryContext[] contexts, ChannelBuffer[] buffers) {
        // Only the planes and contexts are passed; the lossless JPEG decode takes no channel
        // buffers.
        RawDecoderTable.decodeLosslessJpeg(planes, contexts);
    }
}
