/*
 * A BlockPass whose apply passes the planes, directory contexts and buffers unchanged to
 * RawDecoderTable.decodeSamples.
 */
package app.forms.imaging.graphics.codec.SampleReader;

import imaging.core.internal.raw.directory.DirectoryContext;

final class SafeDispatcher
        extends BlockPass {
    @Override
    public final void apply(ColorPlane[] planes, DirectoryContext[] specs, ChannelBuffer[] buffers) {
        RawDecoderTable.decodeSamples(planes, specs, buffers);
    }
}
