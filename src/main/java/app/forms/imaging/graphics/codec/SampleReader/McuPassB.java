/*
 * Block pass that hands its three arrays, unchanged, to RawDecoderTable.unpackBits.
 */
package app.forms.imaging.graphics.codec.SampleReader;

import imaging.core.internal.raw.directory.DirectoryContext;

final class McuPassB extends BlockPass {

    /**
     * {@inheritDoc}
     */
    @Override
    public final void apply(ColorPlane[] dpos, DirectoryContext[] cpos, ChannelBuffer[] rpos) {
        RawDecoderTable.unpackBits(dpos, cpos, rpos);
    }
}
