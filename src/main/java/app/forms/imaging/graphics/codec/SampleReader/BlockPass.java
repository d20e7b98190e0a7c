package app.forms.imaging.graphics.codec.SampleReader;

import imaging.core.internal.raw.directory.DirectoryContext;

/**
 * One way of reading a raw image's samples: each pass hands the colour planes, their directory
 * contexts and channel buffers to one of RawDecoderTable's loaders. RawDecoderTable holds one
 * instance of each.
 */
abstract class BlockPass {
    /**
     * Returns nothing, so any result reaches the caller through the arrays passed in.
     */
    public abstract void apply(ColorPlane[] planes, DirectoryContext[] contexts, ChannelBuffer[] buffers);
}
