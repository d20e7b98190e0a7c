/*
 * Implements block reading and writing by handing the work to the GIF data-block helpers, after
 * rejecting null arguments with ArgumentNullException.
 */
package app.forms.core.formats.common.codec;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.imaging.internal.shared.gif.GifBlocks;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.core.PixelStreamWrapper;

public class DefaultBlockCodec implements BlockCodec {

	@Override
	public void writeBlock(byte[] data, AbstractStream stream)
	{
		// Both arguments are checked before anything is written, so a null argument fails without
		// touching the stream.
		if (data == null) {
			throw new ArgumentNullException("data");
		}
		if (stream == null) {
			throw new ArgumentNullException("stream");
		}
		GifBlocks.writeDataBlocks(data, stream);
	}

    @Override
    public byte[] readBlock(PixelStreamWrapper streamContainer)
    {
        if (streamContainer == null)
        {
            throw new ArgumentNullException("streamContainer");
        }

        // The helper decides how much is read; this method adds only the null check.
        return GifBlocks.readDataBlocksFromStream(streamContainer);
    }
}
