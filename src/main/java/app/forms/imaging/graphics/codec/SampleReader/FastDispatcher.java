/*
 * A BlockPass whose apply passes the planes, directory contexts and buffers unchanged to
 * RawDecoderTable.decodeTiles.
 */
package app.forms.imaging.graphics.codec.SampleReader;

import imaging.core.internal.raw.directory.DirectoryContext;

final class FastDispatcher extends BlockPass {
    @Override
    public final void apply(ColorPlane[] planes, DirectoryContext[] specs, ChannelBuffer[] buffers) {
        RawDecoderTable.decodeTiles(planes, specs, buffers);
    }
}
