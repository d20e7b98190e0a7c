/*
 * Combines an ordered list of JpegDecoder frames into one RasterImage. Size, pixel reads,
 * metadata, colour and alpha or index queries go to the single active frame, while flush, tag,
 * region processing and release go to every frame. Constructors claim each frame by setting its
 * container to this image and reject frames that another image owns. setActiveFrame enforces the
 * same ownership rule. Byte order starts at the default and is then taken from the first frame's
 * options. FrameDelegate is installed as the data access and forwards rendering to whichever frame
 * is active at call time.
 */
package app.forms.imaging.tiff;

import pdf.chart.PdfSignatureUtils;
import imaging.lib.core.internal.model.MultipageImage;
import app.forms.core.collections.ResizableList;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.FrameSource;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.binary.DataWriter;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.imaging.core.internal.tiff.TiffDirectoryWriter;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.platform.io.AbstractStream;
import app.collection.XmpPacket;

public final class MultiFrameImage extends RasterImage implements MultipageImage {
	/**
	 * Every entry has this image as its container; the list order is the order frames are written
	 * in encodeInto.
	 */
	private final ResizableList<JpegDecoder> frames;
	/**
	 * Null until a frame is selected, and again after onRelease; getActiveFrame turns null into an
	 * ArgumentException.
	 */
	private JpegDecoder activeFrame;
	// 18761 == 0x4949, the "II" (little-endian) byte order mark
	private int byteOrder;
	public MultiFrameImage(JpegDecoder frame) {
		this.frames = new ResizableList<JpegDecoder>();
		// Default used only until the frame's own byte order replaces it a few lines below.
		this.byteOrder = 18761;
		checkNotDisposed();
		if (frame.getContainer() != null && frame.getContainer() != this) {
			throw new ArgumentException("Frame belongs to other image");
		}
		frame.setContainer(this);
		this.frames.add(frame);
		this.byteOrder = frame.getOptions().getByteOrder();
		// setActiveFrame requires the frame's container to be this image, so setContainer must run
		// first.
		this.setActiveFrame(frame);
		this.setDataAccess(new FrameDelegate(this));
	}
	public MultiFrameImage(JpegDecoder[] frames) {
		this.frames = new ResizableList<JpegDecoder>();
		this.byteOrder = 18761;
		if (frames == null) {
			throw new ArgumentNullException("frames");
		}
		// An empty array leaves no frames, no active frame and the default byte order; later calls
		// through getActiveFrame then throw.
		if (frames.length > 0) {
			checkNotDisposed();
			int i = 0;
			// All entries are checked before any is claimed, so a bad entry late in the array
			// leaves the earlier frames unchanged.
			while (i < frames.length) {
				if (frames[i] == null) {
					throw new ArgumentException("Frame is null or not TiffFrame type");
				}
				if (frames[i].getContainer() != this && frames[i].getContainer() != null) {
					throw new ArgumentException("Frame belongs to other image");
				}
				i++;
			}
			JpegDecoder[] jpegDecoders = frames;
			for (int length = jpegDecoders.length, j = 0; j < length; j++) {
				JpegDecoder dib = jpegDecoders[j];
				dib.setContainer(this);
			}
			this.frames.appendAll(frames);
			this.setActiveFrame(frames[0]);
			// The image byte order follows the first frame; other frames' byte orders are not
			// consulted.
			this.byteOrder = this.getActiveFrame().getOptions().getByteOrder();
		}
		this.setDataAccess(new FrameDelegate(this));
	}
	private void setActiveFrame(JpegDecoder frame) {
		this.checkNotDisposed();
		// Null is allowed and clears the selection; a non-null frame must already be owned by this
		// image.
		if (frame != null && frame.getContainer() != this) {
			throw new ArgumentException("The active frame cannot be set as it belongs to another image.");
		}
		this.activeFrame = frame;
	}
	@Override
	public final boolean isAlphaSupported() {
		return this.getActiveFrame().isAlphaSupported();
	}
	@Override
	protected final void encodeInto(AbstractStream stream) {
		this.checkNotDisposed();
		// Metadata is brought up to date before any bytes are written.
		this.updateMetadata();
		PixelStreamWrapper sw = new PixelStreamWrapper(stream);
		try {
			// One writer with the image's byte order is shared by all frames, so every frame is
			// written in that order.
			DataWriter indata = PdfSignatureUtils.createInputReader(sw, this.byteOrder);
			this.checkNotDisposed();
			// Rewinds to the start so the header lands at offset 0 before the frames.
			indata.seek(0L);
			TiffDirectoryWriter.writeHeader(indata);
			int count = this.frames.size();
			int i = 0;
			while (i < count) {
				JpegDecoder frame = this.frames.get(i);
				// The arguments are evaluated left to right, so frame is fetched before i is
				// incremented; the flag is true only for the last frame. With three frames the
				// flags are false, false, true.
				JpegDecoder.decode(frame, indata, ++i == count, frame.getOptions(), frame.getCache(), frame.getMetadata(), frame.createCanvas());
			}
		} finally {
			// Closing in finally releases the wrapper even when writing a frame throws.
			sw.close();
		}
	}
	@Override
	public final boolean isWrapOutput() {
		return this.getActiveFrame().getOptions().isWrapOutput();
	}
	@Override
	public final void applyMetadata(XmpPacket metadata) {
		// Metadata goes to the active frame only; the other frames keep their own metadata.
		this.activeFrame.applyMetadata(metadata);
	}
	@Override
	public final int getHeight() {
		this.checkNotDisposed();
		return this.getActiveFrame().getHeight();
	}
	@Override
	public final int getWidth() {
		this.checkNotDisposed();
		return this.getActiveFrame().getWidth();
	}
	@Override
	public final XmpPacket getMetadata() {
		return this.activeFrame.getMetadata();
	}
	@Override
	protected final void processInts(Rect2 area, int[] target) {
		this.checkNotDisposed();
		this.getActiveFrame().process(area, target);
	}
	@Override
	public final Color2 getBackgroundColor() {
		return this.getActiveFrame().getBackgroundColor();
	}
	public final JpegDecoder getActiveFrame() {
		this.checkNotDisposed();
		JpegDecoder version = this.activeFrame;
		if (version == null) {
			throw new ArgumentException("There is no active frame selected.");
		}
		return version;
	}
	/**
	 * Returns a new array on each call, so callers can change it without touching the internal
	 * list; the frames in it are the same objects.
	 */
	public final JpegDecoder[] getFrames() {
		this.checkNotDisposed();
		JpegDecoder[] retval = new JpegDecoder[this.frames.size()];
		this.frames.copyToArray(retval, 0);
		return retval;
	}
	@Override
	public final boolean isIndexed() {
		return this.getActiveFrame().isIndexed();
	}
	@Override
	protected final void onRelease() {
		// Disposes every frame, then empties the list and clears the active frame before the base
		// release runs.
		this.checkNotDisposed();
		ResizableList.Enumerator<JpegDecoder> enumerator = this.frames.enumerator();
		try {
			while (enumerator.hasNext()) {
				JpegDecoder dib = enumerator.next();
				dib.dispose();
			}
		} finally {
			// The enumerator is disposed only when it implements Disposable2.
			if (Conversions.isTypedIterator(enumerator, Disposable2.class)) {
				enumerator.dispose();
			}
		}
		this.frames.clear();
		this.activeFrame = null;
		super.onRelease();
	}
	@Override
	public final long getMemoryEstimate() {
		// A fixed value, independent of how many frames are held.
		return 32L;
	}
	@Override
	public final void flushBuffer() {
		// Locks on the same object as processRegion, and brackets the work with beginOperation and
		// finishOperation so finishOperation runs even if a frame throws.
		synchronized (this.inverseBlockCache) {
			try {
				this.beginOperation(true);
				// Iterates over a snapshot from getFrames rather than over the live list.
				JpegDecoder[] jpegDecoders = this.getFrames();
				int i = 0;
				while (i < jpegDecoders.length) {
					jpegDecoders[i].flushBuffer();
					++i;
				}
			} finally {
				this.finishOperation(true);
			}
		}
	}
	public final int getByteOrder() {
		this.checkNotDisposed();
		return this.byteOrder;
	}
	@Override
	public final void setTag(Object value) {
		super.setTag(value);
		// The tag is set on the image first and then copied to each frame.
		ResizableList.Enumerator<JpegDecoder> enumerator = this.frames.enumerator();
		try {
			while (enumerator.hasNext()) {
				JpegDecoder dib = enumerator.next();
				dib.setTag(value);
			}
		} finally {
			if (Conversions.isTypedIterator(enumerator, Disposable2.class)) {
				enumerator.dispose();
			}
		}
	}
	@Override
	public final int getFrameCount() {
		this.checkNotDisposed();
		// Reported by the active frame, not taken from the size of the frames list.
		return this.getActiveFrame().getFrameCount();
	}
	@Override
	public final boolean isBufferEmpty() {
		// True only if every frame reports empty; the loop stops at the first non-empty frame, and
		// zero frames gives true.
		JpegDecoder[] jpegDecoders = this.getFrames();
		boolean _result = true;
		int i = 0;
		while (i < jpegDecoders.length) {
			_result = jpegDecoders[i].isBufferEmpty();
			if (!_result) {
				break;
			}
			++i;
		}
		return _result;
	}
	@Override
	public final void processRegion(int target, int offset, int length) {
		synchronized (this.inverseBlockCache) {
			try {
				this.beginOperation(true);
				this.checkNotDisposed();
				ResizableList.Enumerator<JpegDecoder> enumerator = this.frames.enumerator();
				try {
					while (enumerator.hasNext()) {
						JpegDecoder frame = enumerator.next();
						// Each frame receives the same target, offset and length.
						frame.processRegion(target, offset, length);
					}
				} finally {
					if (Conversions.isTypedIterator(enumerator, Disposable2.class)) {
						enumerator.dispose();
					}
				}
			} finally {
				this.finishOperation(true);
			}
		}
	}
	/**
	 * Reads outer.activeFrame on each call, so changing the active frame changes what this
	 * delegate renders.
	 */
	static final class FrameDelegate implements FrameSource {
		private final MultiFrameImage outer;
		public FrameDelegate(MultiFrameImage mTiffImage) {
			this.outer = mTiffImage;
		}
		@Override
		public final RenderSettings getFill() {
			return this.outer.activeFrame.getFill();
		}
		@Override
		public final boolean isDone() {
			return this.outer.activeFrame.isDone();
		}
		@Override
		public final void render(Rect2 target, RenderSettings source, PixelConverter pixelProcessor) {
			this.outer.checkNotDisposed();
			this.outer.activeFrame.render(target, source, pixelProcessor);
		}
		@Override
		public final void drawRegion(Rect2 area, GlyphRenderer dest) {
			this.outer.checkNotDisposed();
			this.outer.getActiveFrame().drawRegion(area, dest);
		}
	}
}
