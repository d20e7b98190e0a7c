/*
 * Decodes one rectangular tile of a progressive JPEG per visit and writes it into a pixel
 * converter target, converting the color model when needed. The constructor decides once whether
 * the source and destination color models differ. For each tile, buildPipeline picks a CMYK,
 * YCbCr, general or plain-copy converter from the two tints. visit checks a size cap, resets the
 * stream and decodes the tile, then converts the decoder's output buffer chunk by chunk into the
 * target before releasing that buffer. decodeScan, the chunk loop and releaseOutputBuffer share
 * the decoder's output buffer and must run in that order.
 */
package app.forms.core.imaging.internal.common.jpeg;

import app.forms.core.collections.Cursor;

import app.forms.lib.imaging.core.common.decoding.ProgressiveJpegDecoder2;
import app.forms.runtime.internal.impl.buffers.BufferChunk;
import app.forms.runtime.internal.impl.buffers.BufferProxy;
import app.forms.engine.internal.common.arrays.ArrayProvider;
import app.forms.engine.internal.common.arrays.ArrayStrategy;
import app.imaging.engine.image.internal.runtime.exceptions.OutOfMemoryException;
import app.forms.core.imaging.internal.runtime.helpers.TileConfig;
import imaging.sdk.core.framework.internal.shared.processing.ColorProfiles;
import imaging.sdk.core.framework.internal.shared.processing.RasterInfo;
import imaging.sdk.core.framework.internal.shared.processing.StreamCacheManager;
import imaging.sdk.core.framework.internal.shared.processing.Visitor;
import imaging.engine.internal.graphics.formats.common.colorconversion.ColorConverter;
import imaging.engine.internal.graphics.formats.common.colorconversion.InvertingConverter;
import imaging.engine.internal.graphics.formats.common.colorconversion.PixelConverters;
import imaging.engine.internal.graphics.formats.common.colorconversion.PlainCopyConverter;
import imaging.engine.internal.graphics.formats.common.colorconversion.YuvConverter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.PixelFormat;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.core.PixelStreamWrapper;

import java.util.Arrays;

/**
 * Loads a tile, converting color model and memory representation if needed.
 */
public class TileRenderer implements Visitor {

	private final ProgressiveJpegDecoder2 source;
	private final PixelConverter target;
	private final RasterInfo options;
	/**
	 * Destination render settings; when none are given this is the decoder's own source, so
	 * destination and source tints are the same.
	 */
	private final RenderSettings alternate;
	/**
	 * True only when alternate settings were given and their color model type differs from the
	 * source's.
	 */
	private final boolean convertColors;
	/**
	 * Stays null unless a paint state is passed; every converter built here receives it.
	 */
	private Object userData;
	private final ArrayProvider<Byte> byteProvider;

	public TileRenderer(ProgressiveJpegDecoder2 decoder,
			PixelConverter converter, RenderSettings alternate, RasterInfo options, PaintState paintState) {
		this.source = decoder;
		this.target = converter;
		this.options = options;
		if (alternate == null) {
			this.alternate = decoder.getSource();
			convertColors = false;
		} else { 
			this.alternate = alternate;
			// Only the color model type is compared, so a source and destination with the same
			// model but different component formats still take the plain-copy path.
			convertColors = decoder.getSource().getTint().getColorModelType() != alternate.getTint().getColorModelType();
		}
		if (paintState != null) {
			this.userData = paintState.getValue();
		} 
		// Created once and shared by every ImageBufferConverter this renderer builds.
		byteProvider = ArrayStrategy.create(byte.class, 1);
	}
	
	/**
	 * visit passes the same tile as both arguments, so the translated destination area starts at
	 * the origin; a tile at (64,32) of size 16x8 gives (0,0,16,8).
	 */
	private ImageBufferConverter buildPipeline(Rect2 source, Rect2 window) {
		Rect2 corrected = source.copy();
		corrected.translate(-window.getLeft(), -window.getY());

		PixelFormat srcTint = this.source.getSource().getTint();
		PixelFormat dstTint = alternate.getTint();

		// The decoded data is described as 8 bits per component, whatever bit depths the source
		// tint declares; a 3-component source gives {8,8,8}.
		int[] ibits = new int[srcTint.getComponentCount()];
		Arrays.fill(ibits, 8);
		PixelFormat p0 = PixelFormat.create(ibits, srcTint.getColorModelType(), srcTint.getName());
		if (convertColors) {
			// color model type 4: CMYK source
			if (p0.getColorModelType() == 4) {
				AbstractStream swop;
				// Uses the profile stream from options unless it is missing or the raster is
				// tiled, in which case the default SWOP profile is loaded; the sRGB choice below
				// follows the same rule.
				if (options.getSize() == null || options.isTiled()) {
					swop = ColorProfiles.loadSwopProfile().getStream();
				} else {
					swop = options.getSize().getStream();
				}
				AbstractStream srgb;
				if (options.getBounds() == null || options.isTiled()) {
					srgb = ColorProfiles.loadSrgbProfile().getStream();
				} else {
					srgb = options.getBounds().getStream();
				}
				PixelStreamWrapper swopStream = new PixelStreamWrapper(swop);
				PixelStreamWrapper srgbStream = new PixelStreamWrapper(srgb);
				// The finally block releases both wrapped streams whether initialization succeeds
				// or throws, and only after setConverter has been called.
				try {
					InvertingConverter conv = new InvertingConverter();					
					conv.initialize(
							/*width*/ window.getWidth(),
							/*height*/ window.getHeight(),
							/*srcScanWidth*/ window.getWidth() * p0.getComponentCount(),
							/*srcRestriction*/  null,
							/*srcFormat*/  p0,
							/*dstArea*/  corrected.copy(),
							/*dstRestriction*/  null,
							/*dstFormat*/  dstTint,
							/*dstScanWidth*/  corrected.getWidth() * dstTint.getComponentCount(),
							/*interpolation*/ 0,
							/*backgroundColor*/ null,
							/*picData*/ null,
							/*zoomFactor*/ 0,
							/*userData*/ userData);
					conv.setConverter(swopStream, srgbStream, true, true);
					
					// Source rows are window width times component count; a 16-pixel-wide CMYK
					// window is 64 bytes per row.
					return new ImageBufferConverter(conv, dstTint.getComponentCount(), /*width*/ window.getWidth(), byteProvider);
				} finally {
					StreamCacheManager.release(swopStream);
					StreamCacheManager.release(srgbStream);
				}
			// color model type 5: YCbCr source
			} else if (this.source.getSource().getTint().getColorModelType() == 5) {
				AbstractStream swop;
				if (options.getSize() == null || options.isTiled()) {
					swop = ColorProfiles.loadSwopProfile().getStream();
				} else {
					swop = options.getSize().getStream();
				}
				AbstractStream srgb;
				if (options.getBounds() == null || options.isTiled()) {
					srgb = ColorProfiles.loadSrgbProfile().getStream();
				} else {
					srgb = options.getBounds().getStream();
				}
				PixelStreamWrapper swopStream = new PixelStreamWrapper(swop);
				PixelStreamWrapper srgbStream = new PixelStreamWrapper(srgb);
				try {
					YuvConverter conv = new YuvConverter();					
					conv.initialize(
							/*width*/ window.getWidth(),
							/*height*/ window.getHeight(),
							/*srcScanWidth*/ window.getWidth() * p0.getComponentCount(),
							/*srcRestriction*/  null,
							/*srcFormat*/  p0,
							/*dstArea*/  corrected.copy(),
							/*dstRestriction*/  null,
							/*dstFormat*/  dstTint,
							/*dstScanWidth*/  corrected.getWidth() * dstTint.getComponentCount(),
							/*interpolation*/ 0,
							/*backgroundColor*/ null,
							/*picData*/ null,
							/*zoomFactor*/ 0,
							/*userData*/ userData);
					conv.setConverter(swopStream, srgbStream, true, true);
					
					return new ImageBufferConverter(conv, dstTint.getComponentCount(), /*width*/ window.getWidth(), byteProvider);
				} finally {
					StreamCacheManager.release(swopStream);
					StreamCacheManager.release(srgbStream);
				}
			} else {
				// Of the four paths, only this one passes the destination format as a restriction.
				ColorConverter pc;
				pc = PixelConverters.createConverter(
						/*width*/ window.getWidth(),
						/*height*/ window.getHeight(),
						/*srcScanWidth*/ window.getWidth() * p0.getComponentCount(),
						/*srcRestriction*/  null,
						/*srcFormat*/  p0,
						/*dstArea*/  corrected.copy(),
						/*dstRestriction*/  alternate.getFormat(),
						/*dstFormat*/  dstTint,
						/*dstScanWidth*/  corrected.getWidth() * dstTint.getComponentCount(),
						/*interpolation*/ 0,
						/*backgroundColor*/ null,
						/*picData*/ null,
						/*zoomFactor*/ 0,
						/*userData*/ userData);
				return new ImageBufferConverter(pc, dstTint.getComponentCount(), /*width*/ window.getWidth(), byteProvider);
			} 
		} else {
			// Color models match, so bytes are copied into the destination layout without color
			// conversion.
			ColorConverter pc;
			pc = new PlainCopyConverter();
			pc.initialize(
					/*width*/ window.getWidth(),
					/*height*/ window.getHeight(),
					/*srcScanWidth*/ window.getWidth() * p0.getComponentCount(),
					/*srcRestriction*/  null,
					/*srcFormat*/  p0,
					/*dstArea*/  corrected.copy(),
					/*dstRestriction*/  null,
					/*dstFormat*/  dstTint,
					/*dstScanWidth*/  corrected.getWidth() * dstTint.getComponentCount(),
					/*interpolation*/ 0,
					/*backgroundColor*/ null,
					/*picData*/ null,
					/*zoomFactor*/ 0,
					/*userData*/ userData);
			return new ImageBufferConverter(pc, dstTint.getComponentCount(), /*width*/ window.getWidth(), byteProvider);
		}
		
	}

	@Override
	public void visit(Rect2 tile) {
		// A non-positive maximum turns the check off.
		if (TileConfig.getMaxSize() > 0) {
			// runtime memory check
			int m = 4 * tile.getWidth() * tile.getHeight();
			if (m > TileConfig.getMaxSize()) {
				throw new OutOfMemoryException();
			}
		}

		// The stream is rewound before each tile so decoding starts from the beginning of the
		// stream.
		source.getBuffer().getSourceImage().resetStream();
		source.decodeScan(source.getBuffer().getSourceImage(), tile);

		BufferProxy<Byte> buffer = source.getOutputBuffer();
		// Chunk widths are counted in bytes, so this count converts them to pixels below.
		int comCount = source.getComponentCount();

		// A new pipeline is built for every tile because its dimensions come from the tile.
		ImageBufferConverter converted = buildPipeline(tile.copy(), tile.copy());

		Cursor<BufferChunk<Byte>> c = buffer.wholeBuffer(true).iterator();
		try {
			while (c.hasNext()) {
				BufferChunk<Byte> chunk = c.next();
				// Places the chunk at the tile origin plus the chunk's offset. A 48-byte-wide
				// chunk with 3 components covers 16 pixels.
				Rect2 pixelRest = new Rect2(
						tile.getX() + chunk.lock.getX(), 
						tile.getTop() + chunk.lock.getTop(), 
						chunk.lock.getWidth() / comCount, 
						chunk.lock.getHeight());

				// The chunk's bytes are packed as a region starting at the origin with the chunk's
				// pixel size.
				byte[] pix = converted.packInterleaved(chunk.asBytes(), new Rect2(Point2.newOrigin(), pixelRest.getSize()));
				// The end point passed is the chunk's right and bottom edge.
				target.convertPixels(pixelRest, pix, pixelRest.getLocation(),
						new Point2(pixelRest.getRight(), pixelRest.getBottom()));
			}
		} finally {
			// The cursor is disposed only when it is a Disposable2.
			if (Conversions.isTypedIterator(c, Disposable2.class)) {
				c.dispose();
			}
		}

		// Runs only after the loop finishes without throwing, because it sits outside the finally
		// block.
		source.releaseOutputBuffer();
	}

}
