/*
 * Turns an input stream into a raster image made of frames. The constructor wraps the stream, has
 * an ImageFrame decoder read the header, and then builds one ImageFrame2 per frame; every frame
 * shares this image as owner and the same PaintState. Pixel, rendering and saving calls go to the
 * first frame, either directly or through the nested FrameCallback registered as data access.
 * Buffer and region calls go to every frame. Most members call checkNotDisposed first, and
 * onRelease disposes the frames before the decoder.
 */
package app.forms.lib.imaging.multiframe;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import imaging.sdk.core.framework.internal.shared.processing.CallerGuard;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.drawing.FrameSource;
import app.forms.imaging.drawing.PaintState;

import java.io.InputStream;

///  An image made of one or more frames read by a decoder.
public final class MultiFrameImage extends RasterImage
{
	private ImageFrame decoder;

	///  Gets the internal decoder.
	public final ImageFrame getDecoder()
	{
		return this.decoder;
	}

	private int height;

	@Override
	public final int getHeight()
	{
		this.checkNotDisposed();
		return this.height;
	}

	private int width;

	@Override
	public final int getWidth()
	{
		this.checkNotDisposed();
		return this.width;
	}

    @Override
	protected final void processInts(Rect2 bounds, int[] values)
	{
		this.checkNotDisposed();
		getDefaultFrame().process(bounds.copy(), values);
	}

	private ImageFrame2[] frames;

	private ImageFrame2[] getFrames()
	{
		this.checkNotDisposed();
		// The array is cloned, so loops over the result cannot replace entries in the field, but
		// the frame objects themselves are shared.
		return this.frames.clone();
	}

	private ImageFrame2 defaultFrame;

	///  Gets the default frame reader.
	public final ImageFrame2 getDefaultFrame()
	{
		this.checkNotDisposed();
		return this.defaultFrame;
	}

	///  Initializes a new instance of the {@linkplain MultiFrameImage} class.
	public MultiFrameImage(InputStream stream)
	{
		this(AbstractStream.fromInputStream(stream));
	}

	///  Initializes a new instance of the {@linkplain MultiFrameImage} class.
	public MultiFrameImage(InputStream stream, PaintState tag)
	{
		this(AbstractStream.fromInputStream(stream), tag);
	}

	private MultiFrameImage(AbstractStream stream)
	{
		this(stream, new PaintState());
	}

	private MultiFrameImage(AbstractStream stream, PaintState tag)
	{
		this(new PixelStreamWrapper(stream), tag);
	}

	private MultiFrameImage(PixelStreamWrapper stream, PaintState tag)
	{
		int frameCount;

		// A null tag is replaced by a fresh PaintState for the frames but is not stored with
		// setTag.
		if (tag == null)
		{
			tag = new PaintState();
		}
		else
		{
			setTag(tag);
		}

		// FrameCallback looks up the default frame only when it is called, so registering it
		// before the frames exist is harmless.
		setDataAccess(new FrameCallback(this));
		setStream(stream);

		if (getStream().getWrappedStream() == null)
		{
			throw new ArgumentNullException("The stream is null.");
		}

		// In a new instance the decoder is still null here, so the header is read before height,
		// width and frame count are taken from it.
		if (this.decoder == null)
		{
			this.decoder = new ImageFrame(getStream().getWrappedStream());
			this.decoder.read();
		}

		this.height = this.decoder.getHeight();
		this.width = this.decoder.getWidth();

		// A decoder that reports 0 frames still yields one frame, while 5 frames yield 5
		// ImageFrame2 objects indexed 0 to 4.
		frameCount = (this.decoder.getFrameCount() > 0 ? this.decoder.getFrameCount() : 1);
		this.frames = new ImageFrame2[frameCount]; // there is always at least one frame

		for (int i = 0; i < frameCount; i++)
		{
			this.frames[i] = new ImageFrame2(this, i, tag);
		}

		this.defaultFrame = this.frames[0];

		// Unless the caller is protected, the flags are updated from the wrapped stream.
		if (!CallerGuard.isCallerProtected())
		{
			// The position goes through a one-element array so that notifyCacheMonitor can write a
			// new value back into the field.
			long[] copy = { this.position };
			Image2.notifyCacheMonitor(copy, stream.getWrappedStream());
			this.position = copy[0];
		}
	}

    @Override
	protected final void encodeInto(AbstractStream stream)
	{
		throw new NotImplementedException("The method is not implemented");
	}

    @Override
	public final void saveWithBounds(AbstractStream stream, AbstractImageOptions options, Rect2 bounds)
	{
		this.checkNotDisposed();
		this.defaultFrame.saveWithBounds(stream, options, bounds);
		this.recordPosition(getStream().getWrappedStream());
	}

    @Override
	protected final void onRelease()
	{
		if (this.frames != null)
		{
			for (ImageFrame2 frame : this.frames)
			{
				// Only frames that castNullable yields as a non-null Disposable2 are disposed.
				Disposable2 dFrame = Conversions.castNullable(frame, Disposable2.class);

				if (dFrame != null)
				{
					dFrame.dispose();
				}
			}
		}

		// The decoder is disposed after all frames, and only then is the base class released.
		this.decoder.dispose();
		super.onRelease();
	}

    @Override
	public final long getMemoryEstimate()
	{
		return 8192;
	}

    @Override
	public final void flushBuffer()
	{
		ImageFrame2[] frames = getFrames();

		for (int i = 0; i < frames.length; i++)
		{
			frames[i].flushBuffer();
		}
	}

    @Override
	public final int getFrameCount()
	{
		this.checkNotDisposed();
		// This returns the default frame's value, which ImageFrame2 sets to samples per pixel
		// times bits allocated rather than the length of frames, so 3 frames of one 8-bit sample
		// report 8.
		return getDefaultFrame().getFrameCount();
	}

    @Override
	public final boolean isBufferEmpty()
	{
		ImageFrame2[] frames = getFrames();
		boolean result = true;

		for (int i = 0; i < frames.length; i++)
		{
			// The result is true only when every frame is empty, because the loop stops at the
			// first frame that is not; with frames reporting empty, not empty, empty, it returns
			// false after the second.
			result = frames[i].isBufferEmpty();

			if (!result)
			{
				break;
			}
		}

		return result;
	}

    @Override
	public final void processRegion(int i, int j, int sourceFrame)
	{
		this.checkNotDisposed();
		ImageFrame2[] frames = getFrames();

		for (ImageFrame2 frame : frames)
		{
			// Every frame receives the same three arguments unchanged.
			frame.processRegion(i, j, sourceFrame);
		}
	}

	static final class FrameCallback implements FrameSource
	{
		private final MultiFrameImage owner;

		public FrameCallback(MultiFrameImage owner)
		{
			this.owner = owner;
		}

		@Override
		public final RenderSettings getFill()
		{
			// Each callback method reads the owner's default frame at call time, so callbacks
			// depend on the constructor having assigned it.
			return this.owner.getDefaultFrame().getFill();
		}

		@Override
		public final boolean isDone()
		{
			return this.owner.getDefaultFrame().isDone();
		}

		@Override
		public final void render(Rect2 rectangle, RenderSettings image, PixelConverter fPixelShader)
		{
			this.owner.checkNotDisposed();
			this.owner.getDefaultFrame().render(rectangle.copy(), image, fPixelShader);
		}

		@Override
		public final void drawRegion(Rect2 r, GlyphRenderer g)
		{
			this.owner.checkNotDisposed();
			this.owner.getDefaultFrame().drawRegion(r.copy(), g);
		}
	}
}
