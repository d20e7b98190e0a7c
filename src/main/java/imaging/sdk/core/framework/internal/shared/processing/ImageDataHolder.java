package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.imaging.drawing.Rect2;

/**
 Holds image data
 */
public class ImageDataHolder
{
	/**
	 Initializes a new instance of the {@link ImageDataHolder} class.
	 
	 @param stream The stream.
	 @param offsets The offsets.
	 */
	public ImageDataHolder( Rect2 stream, int[] offsets )
	{
		// The rectangle is copied into this holder's own instance, so later changes by the caller
		// do not affect it. The offsets array is kept by reference.
		stream.copyTo( this.stream );
		this.offsets = offsets;
	}
	/**
	 Page rendering stream.
	 */
	
	private final Rect2 stream = new Rect2();
	
	/**
	 Page rendering stream.
	 */
	public Rect2 getStream()
	{
		return stream;
	}
	/**
	 Image data offsets.
	 */
	
	public int[] getOffsets()
	{
		return offsets;
	}
	private final int[] offsets;
}
