package app.lib.graphics.imaging.core.formats.metafile;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.core.imaging.metafile.wmf.gdi.Marker;
import app.forms.core.imaging.metafile.wmf.gdi.GlyphRun;
import app.forms.imaging.internal.core.hints.RenderKey;
import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.graphics.metafile.core.container.ExtendedRecordIterator;
import app.forms.graphics.metafile.core.render.AbstractElement;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * A generic metafile object. This class contains methods for reading and rendering EMF and WMF files.
 * 
 * @see WmfImage
 * @see EmfMetafile
 */
public abstract class Metafile implements Cloneable {
	
	/**
	 * Resolution rendering hint.
	 */
	public static RenderingHints.Key KEY_RESOLUTION = new RenderKey(3, "");
	
	/**
	 * Background color. <code>null</code> means transparent background (this is default value).
	 */
	protected Color background;
	
	/**
	 * Metafile size (bounding rectangle) in pixels.
	 */
	protected Rectangle2D.Float bounds;
	
	/**
	 * Text runs collected during the last rendering.
	 */
	protected GlyphRun[] records;
	
	/**
	 * Rendering hints.
	 */
	protected RenderingHints hints;
	
	/**
	 * Record limit.
	 */
	private int limit;
	
	/**
	 * Table of defined objects.
	 */
	protected Marker[] objects;
	
	/**
	 * Metafile flags.
	 */
	private int flags;
	
	/**
	 * Rendering input surface pixel format.
	 */
	private int pixelFormat;
	
	/**
	 * Creates a <code>Metafile</code> object.
	 */
	protected Metafile() {
		objects = null;
		hints = null;
		records = null;
		// This default equals the format render uses for an opaque background.
		pixelFormat = 139273;
		flags = 0;
		limit = 10000000;
	}
	
	/**
	 * Reads a metadata file from a data source.
	 * @param input data source
	 * @return <code>Metafile</code> object
	 * @throws ImagingException if format is not recognized
	 */
	public static Metafile read(InputStream input) throws ImagingException {
		
		// read header
		input = new BufferedInputStream(input, 68);
		// The buffer (68 bytes) is larger than the mark limit (64), so reset returns to the start.
		// The chosen reader then sees the whole stream, header included.
		input.mark(64);
		byte[] header = new byte[64];
		try {
			// On a short stream readFully stops early and the rest of the header stays zero. A
			// zero first value matches neither test below, so the format is reported as unknown.
			readFully(input, header, 0, header.length);
			input.reset();
		} catch (Exception e) {
			throw new ImagingException("Internal error.", e);
		}
		
		// check signature
		boolean isEmf = (ByteCodec.readInt(header, 0 ) == 1 &&
		                 ByteCodec.readInt(header, 40) == 1179469088);
		
		// parse input stream
		if (isEmf) {
			try {
				return new EmfMetafile(input); // EMF metafile
			} catch (Exception e) {
				throw new ImagingException("Error reading EMF metafile.", e);
			}
		} else {
			// WMF is recognised from the first 16-bit value only: 1 to 8, or -12841.
			short mode = ByteCodec.readShort(header, 0);
			if ((mode > 0 && mode <= 8) ||        // Old WMF image
					mode == -12841                  // Placeable WMF
			) {
				try {
					return new WmfImage(input); // WMF image
				} catch (Exception e) {
					throw new ImagingException("Error reading WMF metafile.", e);
				}
			} else {
				throw new ImagingException("Unknown format.");
			}
		}
	}
	
	/**
	 * Reads until len bytes have arrived or read returns 0 or -1; -1 is counted as 0 so the loop
	 * ends. Returns the number of bytes actually read, which may be less than len.
	 */
	private static int readFully(InputStream input, byte[] buf, int off, int len) throws IOException {
		int b = 1;
		int r = 0;
		while (len > 0 && b > 0) {
			b = input.read(buf, off, len);
			b = b < 0 ? 0 : b;
			len -= b;
			r += b;
			off += b;
		}
		return r;
	}
	
	/**
	 * Renders the metafile to a rendered image.
	 * @param width   width of the image
	 * @param height  height of the image
	 * @param hints   rendering hints
	 * @param matrix  affine transformation to be applied to the metafile
	 * @return <code>RenderedImage</code> object
	 */
	private RenderedImage render(int width, int height, RenderingHints hints, AffineTransform matrix) {
		
		// add rendering hints (default and user specified)
		RenderingHints impl = new RenderingHints(new HashMap<RenderingHints.Key, Object>());
		// Instance hints go in first and argument hints after, so an argument hint replaces an
		// instance hint with the same key.
		if (this.hints != null) {
			impl.add(this.hints);
		}
		if (hints != null) impl.add(hints);
		
		// create a BufferedImage
		boolean hasAlpha = background == null || background.getAlpha() < 255;
		// The alpha format is used when the background is absent or not fully opaque. This is the
		// same test that decides below whether a background is painted.
		int adobeFormat = hasAlpha ? 2498570 : 139273;
		BufferedBitmap bitmap = new BufferedBitmap(width, height, adobeFormat);
		
		// EMF+ and EMF+DUAL files store their logical resolution (DPI) in the bitmap.
		switch (getEmfType()) {
			case 4:
			case 5:
				EmfMetafile emf = (EmfMetafile) this;
				bitmap.setResolution(emf.getPlusDpiX(), emf.getPlusDpiY());
				break;
		}
		BufferedImage bi = bitmap.getBufferedImage();
		
		// get a graphics context
		RenderContext context = RenderContext.fromEncoder(bitmap);
		Graphics2D g = context.getGraphics2D();
		g.addRenderingHints(impl);
		// These are set after the merged hints, so they override any caller value for the same
		// keys.
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
		
		try {
			
			// initialize canvas
			Composite tmpc = g.getComposite();
			// The surface is cleared first, one pixel beyond each edge. The background is then
			// blended over it, and only when it is not fully transparent.
			g.setComposite(AlphaComposite.Clear);
			g.fillRect(-1, -1, width + 2, height + 2);
			if (background != null && background.getAlpha() > 0) {
				g.setComposite(AlphaComposite.SrcOver);
				g.setPaint(background);
				g.fillRect(-1, -1, width + 2, height + 2);
			}
			// The previous composite is restored so playback does not start in Clear or SrcOver
			// mode.
			g.setComposite(tmpc);
			
			play(context, matrix);
			
		} catch (ImagingException e) {
			// Rendering failure yields null instead of an exception.
			return null; // no rendered image
		}
		
		// create a RenderedImage
		Hashtable<String, Object> properties = new Hashtable<String, Object>();
		properties.put("pixelFormat", adobeFormat);
		properties.put("bitspPixel", bi.getColorModel().getPixelSize());
		properties.put("dpiX", getDpiX());
		properties.put("dpiY", getDpiY());
		BufferedImage image = new BufferedImage(bi.getColorModel(), bi.getRaster(), bi.isAlphaPremultiplied(), properties);
		
		// done
		return image;
	}
	
	/**
	 * Gets the horizontal resolution of the metafile.
	 * @return horizontal resolution
	 */
	public abstract float getDpiX();
	
	/**
	 * Plays a single metadata record.
	 * @param index number of the record
	 * @param input input data
	 * @param output target canvas
	 */
	public abstract void playRecord(int index, SegmentReader input, RenderContext output);
	
	/**
	 * Gets the total height of the metafile. This method is equivalent to
	 * <code>(int) getBounds().getHeight()</code>.
	 * @return total height of the metafile.
	 */
	public int getHeight() {
		// The cast truncates toward zero: a height of 379.9 gives 379.
		return (int) bounds.height;
	}
	
	/**
	 * Gets an iterator to the list of records in the metafile and prepares rendering them to a canvas.
	 * @param canvas target canvas
	 * @return iterator to the list of records
	 */
	public abstract Iterator<SegmentReader> iterateRecords(RenderContext canvas);
	
	/**
	 * Adds a raw record to the metafile.
	 * @param record record
	 */
	public abstract void addRecord(SegmentReader record);
	
	/**
	 * Renders the metafile to a canvas.
	 * @param output target canvas
	 * @param matrix affine transformation to be applied to the metafile
	 * @throws ImagingException if the object contains errors
	 */
	public abstract void play(RenderContext output, AffineTransform matrix) throws ImagingException;
	
	/**
	 * Gets the X coordinate of the bounding rectangle left corner.
	 * @return X coordinate of the bounding rectangle left corner.
	 */
	public float getX() {
		return bounds.x;
	}
	
	/**
	 * Disposes any resources allocated by the metafile.
	 * @param output target canvas
	 */
	public abstract void dispose(RenderContext output);
	
	/**
	 * Gets the metafile size in pixels.
	 * @return metafile size (bounding rectangle) in pixels.
	 */
	public Rectangle2D.Float getBounds() {
		return bounds;
	}
	
	/**
	 * Returns a copy of the object.
	 */
	@Override
	public Object clone() {
		// Shallow copy: bounds and the arrays are shared with the original; only hints gets its
		// own copy. Cloneable is implemented, so the catch is not expected to run.
		Metafile m = null;
		try {
			m = (Metafile) super.clone();
		} catch (CloneNotSupportedException e) { }
		if (hints != null) {
			m.hints = (RenderingHints) m.hints.clone();
		}
		return m;
	}
	
	/**
	 * Gets the Y coordinate of the bounding rectangle left corner.
	 * @return Y coordinate of the bounding rectangle left corner.
	 */
	public float getY() {
		return bounds.y;
	}
	
	/**
	 * Checks whether EMF output is to be compressed.
	 * @return <code>true</code> if EMF output is to be compressed
	 */
	public abstract boolean isCompressed();
	
	/**
	 * Gets the vertical resolution of the metafile.
	 * @return vertical resolution
	 */
	public abstract float getDpiY();
	
	/**
	 * Gets the EMF type of the metafile.
	 * @return EMF type
	 */
	public abstract int getEmfType();
	
	/**
	 * Renders the metafile to a <code>RenderedImage</code> object.
	 * @return rendered image
	 */
	public RenderedImage toRenderedImage() {
		
		// choose size so that the picture's geometry is preserved
		Rectangle2D.Float r = getBounds();
		
		// create transformation: the bounding rectangle of object is scaled linearly
		// in order to preserve original size
		FloatRectangle rect = new FloatRectangle(getX(), getY(), getWidth(), getHeight());
		// The bounds rectangle is mapped to an image starting at the origin. Note that getWidth
		// truncates while the image size is rounded: bounds width 100.6 gives a rect width of 100
		// but a 101 pixel image.
		FloatPoint pts[] = {
			new FloatPoint(0.0f, 0.0f), new FloatPoint((float) r.getWidth(), 0.0f), new FloatPoint(0.0f, (float) r.getHeight())
		};
		AffineMatrix m = new AffineMatrix(rect, pts);
		
		// render
		return render(Math.round(r.width), Math.round(r.height), null, m.getTransform());
	}
	
	/**
	 * Sets the pixel format of the rendering input surface.
	 * @param pixelFormat pixel format
	 */
	public void setPixelFormat(int pixelFormat) {
		this.pixelFormat = pixelFormat;
	}
	
	/**
	 * Gets the pixel format of the rendering input surface. This property is
	 * set by <code>Metafile.setPixelFormat</code> method.
	 * @return pixel format
	 */
	public int getPixelFormat() {
		return pixelFormat;
	}
	
	/**
	 * Plays a single metafile record.
	 * @param data record data
	 * @param canvas target canvas
	 * @param player metafile player
	 * @param index record number
	 */
	protected final void playOne(SegmentReader data, AbstractElement canvas, ExtendedRecordIterator player, int index) {
		try {
			// An ImagingException aborts playback after fonts are reloaded. Any other exception
			// goes to the player's error handler, and playback continues.
			data.process(canvas, this, index);
		} catch (ImagingException e) {
			canvas.reloadFonts();
			throw new InvalidStateException("Error playing metafile", new ImagingException("Error rendering record number " + data.getRemaining(), e));
		} catch (Exception e) {
			player.handleError(e);
		}
	}
	
	/**
	 * Gets the total width of the metafile. This method is equivalent to
	 * <code>(int) getBounds().getWidth()</code>.
	 * @return total width of the metafile
	 */
	public int getWidth() {
		// The cast truncates toward zero: a width of 379.9 gives 379.
		return (int) bounds.width;
	}
}
