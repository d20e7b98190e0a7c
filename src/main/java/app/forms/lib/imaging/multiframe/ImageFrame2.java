package app.forms.lib.imaging.multiframe;

import app.forms.graphics.nodes.Size;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.imaging.fileformats.dicom.decoders.DicomRawLoader;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.ImageEffect;
import app.forms.imaging.drawing.PaintState;

/// 
///  Represents a frame in a multiframe image. This class cannot be inherited.
///  Frames take their size from the owning image.
/// 
public final class ImageFrame2 extends ImageEffect
{
	private int index;

	private int height;

	@Override
	public final int getHeight()
	{
		return this.height;
	}

	private int width;

	@Override
	public final int getWidth()
	{
		return this.width;
	}

	private int bufferSize;

	@Override
	public final int getFrameCount()
	{
		return this.bufferSize;
	}

	/// 
	///  Initializes a new instance of the {@linkplain ImageFrame2} class.
	/// 
	///  <param name="owner">The owning image.</param>
	///  <param name="frame">The index of the frame to wrap.</param>
	///  <param name="tag">A PaintState object passed to the frame loader.</param>
	///

	public ImageFrame2(MultiFrameImage owner, int frame, PaintState tag)
	{
		setContainer(owner);
		this.index = frame;
		// Size is copied once from the owner, so the owner must have its width and height set
		// before any frame is constructed; setSize can later change it.
		this.height = owner.getHeight();
		this.width = owner.getWidth();
		// The bits per pixel, samples per pixel times bits allocated, which getFrameCount returns;
		// for example, 3 samples of 8 bits give 24.
		this.bufferSize = owner.getDecoder().getSamplesPerPixel() * owner.getDecoder().getBitsAllocated();

		// Each frame loads its data through a loader bound to the owner and this frame's index.
		setDataAccess(new DicomRawLoader(owner, this.index, tag));
	}

	///  Saves the image to a data stream.
	///  This method is not supported by this class.
	@Override
	protected final void encodeInto(AbstractStream stream)
	{
		throw new NotImplementedException("Protected method SaveData not implemented.");
	}

    /**
     * Intentionally left empty, so saving through the owner records no position on this frame.
     */
    @Override
	public final void recordPosition(AbstractStream stream)
	{
	}

	///  Sets the height and width of the original image that the described object represents.
	@Override
	protected final void processData(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	@Override
	public final long getMemoryEstimate()
	{
		return 8192;
	}
}
