/*
 * Turns region annotations into glyph groups of rectangles and reads such annotations from a
 * binary stream. readImage reads a header, skips a bounding rectangle, and appends each listed
 * rectangle to a path. decodeRegions uses the annotation's own rectangles. When there are none but
 * the annotation has segments, it rasterizes the shape with RectangleDecomposer to recover
 * rectangles, then adds each rectangle as a child shape. RectangleDecomposer fills the shape into
 * a one-bit image and merges runs that line up in consecutive rows into taller rectangles.
 */
package app.forms.system.drawing.impl.util;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.system.graphics.core.drawing2d.GlyphPath;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.PathBuilder;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.internal.port.system.geometry.Annotation2;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.util.ArrayList;
import java.util.List;

public final class ShapeCodec
{
	/**
	 * The header assertions in readImage run only while this is false.
	 */
	private static boolean checksEnabled= true;
	/**
	 * Reads four 32-bit integers and passes them to FloatRectangle.fromCorners as given, in the
	 * order they were read.
	 */
	private static FloatRectangle readRect(BinaryReader reader)
	{
		float senW = (float) reader.readInt32();
		float nSenH = (float) reader.readInt32();
		float seX = (float) reader.readInt32();
		float seY = (float) reader.readInt32();
		return FloatRectangle.fromCorners(senW, nSenH, seX, seY);
	}

	/**
	 * Shared matrix passed to getRectangles on every decode.
	 */
	private static final AffineMatrix IDENTITY = new AffineMatrix();
	public static GlyphGroup decodeRegions(Annotation2 obj)
	{
		GlyphGroup path = new GlyphGroup();
		FloatRectangle[] results = obj.getRectangles(IDENTITY);
		// An empty result with no segments gives an empty group; with segments, the shape is
		// rasterized instead.
		if (results.length == 0)
		{
			if (obj.getSegments().isEmpty())
			{
				results = new FloatRectangle[0];
			}
			else
			{
				// The decomposer rasterizes the shape in its constructor, so the rectangles are
				// ready at once, and release drops its buffers afterward.
				RectangleDecomposer proc = new RectangleDecomposer(obj);
				results = proc.toRectangles();
				proc.release();
			}

		}
		for (FloatRectangle e : results)
		{
			path.addChild(PathBuilder.fromShape(e));
		}
		return path;
	}


	// Reads a header of four values and a bounding rectangle, then the listed rectangles.
	public static Annotation2 readImage(BinaryReader reader)
	{
		// The first two header words are compared with 32 and 1. The fourth word and the bounding
		// rectangle are read only to advance the reader.
		long scale = reader.readUInt32();
		if(!checksEnabled)
		{
			if (scale != 32) throw new AssertionError();
		}
		long flag = reader.readUInt32();
		if (!checksEnabled)
		{
			if (flag != 1) throw new AssertionError();
		}
		long length = reader.readUInt32();
		reader.readUInt32();
		readRect(reader);
		GlyphPath path = new GlyphPath();
		// Each iteration reads one rectangle of four 32-bit integers, which is 16 bytes.
		for (long i = 0, len_proc = Conversions.toUnsignedLong(length, 10); i < len_proc; i++)
		{
			FloatRectangle rect = readRect(reader);
			path.appendRectangle(rect);
		}
		return new Annotation2(path);
	}

	// Splits a shape into rectangles by rasterizing it and merging runs of set pixels row by row.
    final static class RectangleDecomposer
	{
		private BufferedImage image;
		/**
		 * Rectangles that are finished, plus every rectangle still open after the last row.
		 */
		private List<Rectangle> rectangles = new ArrayList<>();
		/**
		 * Rectangles still open from the previous row. Each one grows by one row when the next row
		 * has a span with the same start and width.
		 */
		private List<Rectangle> active= new ArrayList<>();
		private float scale = 1;
		private Shape shape;
		private Rectangle bounds;
		public RectangleDecomposer(Shape shape)
		{
			this.shape = shape;
			bounds = shape.getBounds();


			// The scale keeps the pixel count near Integer.MAX_VALUE. For example, 100000 by 50000
			// bounds hold 5e9 pixels, which gives a scale of sqrt(2147483647/5e9), about 0.655,
			// and an image of about 65536 by 32768.
			double max = Integer.MAX_VALUE;
			double used = bounds.getWidth() * bounds.getHeight();
			if (used > max)
			{
				scale = (float) Math.sqrt(max / used);
			}

			image = new BufferedImage((int) (bounds.width * scale), (int) (bounds.height * scale),
					BufferedImage.TYPE_BYTE_BINARY);
			// On running out of memory, the buffers are dropped before the error is rethrown.
			try
			{
				rasterize();


			}
			catch (OutOfMemoryError ex)
			{
				release();
				throw ex;
			}

		}

		private void rasterize()
		{

			try
			{
				Graphics2D graphics = image.createGraphics();
				try
				{
					// Moves the bounds origin to zero and then scales, so the filled shape lands
					// inside the image; set pixels are nonzero and clear pixels are zero.
					AffineTransform trans = AffineTransform.getScaleInstance(scale, scale);
					trans.translate(-bounds.x, -bounds.y);
					graphics.setTransform(trans);
					graphics.setColor(Color.WHITE);
					graphics.fill(shape);
				}
				finally
				{
					graphics.dispose();
				}
				WritableRaster raster = image.getRaster();
				int height = image.getHeight();
				int width = image.getWidth();
				int[] pixels = new int[width];

				for (int y = 0; y < height; y++)
				{
					raster.getPixels(0, y, width, 1, pixels);
					List<Span> spans = new ArrayList<>();
					// Each pass skips clear pixels and then scans to the end of the set run. For
					// the row 0 1 1 0 1, this gives the spans (1,2) and (4,4).
					for (int x = 0; x < width; x++)
					{
						boolean emit = false;
						while (x < width && pixels[x] == 0)
						{
							x++;
						}

						if (x < width)
						{
							int spanStart = x;
							for (x = spanStart + 1; x < width; x++)
							{
								if (pixels[x] == 0)
								{
									emit = true;
									break;
								}
							}
							if (emit)
							{
								// x is the first clear pixel here, so the span ends one pixel
								// before it.
								spans.add(new Span(spanStart, x - 1));
							}
							else
							{
								spans.add(new Span(spanStart, width - 1));
							}
						}
					}
					// A row with no spans closes every active rectangle.
					if (spans.isEmpty())
					{
						this.rectangles.addAll(this.active);
						this.active.clear();
					}
					else
					{
						// Walks the active rectangles with i and this row's spans with l. A
						// rectangle whose start and width match a span grows by one row. A span
						// starting left or right of the rectangle is inserted at i as a new
						// one-row rectangle. Any other case closes the rectangle.
						int i = 0;
						int l = 0;
						while (i < this.active.size())
						{
							List<Rectangle> list;
							if (l >= spans.size())
							{
								this.rectangles.add(this.active.get(i));
								list = this.active;
							}
							else
							{
								RectangleDecomposer.Span span = spans.get(l);
								Rectangle rect = this.active.get(i);
								if (span.start >= rect.x || span.end < rect.x && !(span.end >= rect.getMaxX()))
								{
									if (rect.x < span.start)
									{
										this.active.add(i, new Rectangle(span.start, y, span.length(), 1));
										l++;
										continue;
									}
									else if (rect.x > span.start)
									{
										this.active.add(i, new Rectangle(span.start, y, span.length(), 1));
										i++;
										l++;
										continue;
									}
									else if (rect.x == span.start && rect.width == span.length())
									{
										rect.height++;
										l++;
										i++;
										continue;
									}
									else
									{
										this.rectangles.add(rect);
										list = this.active;
									}
								}
								else
								{
									this.rectangles.add(rect);
									list = this.active;
								}
							}
							// Reached only for a closed rectangle, which is already in rectangles;
							// removing it leaves i on the next one.
							list.remove(i);
						}

						// Spans left over after all active rectangles are handled start new
						// one-row rectangles.
						while (l < spans.size())
						{
							RectangleDecomposer.Span span = spans.get(l);
							this.active.add(new Rectangle(span.start, y, span.length(), 1));
							l++;
						}
					}
					spans.clear();
				}
				this.rectangles.addAll(this.active);
			}
			finally
			{
				// Active is cleared even if rasterizing throws.
				this.active.clear();

			}
		}

		/**
		 * Maps pixel rectangles back to shape coordinates by dividing by scale and adding the
		 * bounds origin. With scale 0.5 and origin (10,20), the pixel rectangle (2,4,3,1) becomes
		 * (14,28,6,2).
		 */
		public final FloatRectangle[] toRectangles()
		{
			int len = this.rectangles.size();
			FloatRectangle[] arr = new FloatRectangle[len];
			int x = this.bounds.x, y = this.bounds.y;
			for (int i = 0; i < len; i++)
			{
				Rectangle r = this.rectangles.get(i);
				arr[i] = new FloatRectangle(x + (r.x / scale), y + (r.y / scale), r.width / scale, r.height / scale);

			}
			return arr;
		}

		/**
		 * Drops every reference so the image can be collected; toRectangles cannot be used after
		 * this.
		 */
		public final void release()
		{

			this.image = null;
			if (rectangles != null)
			{
				this.rectangles.clear();
			}
			this.rectangles = null;
			this.active= null;
			this.bounds = null;
			this.shape = null;
		}


		final class Span
		{
			int start, end;

			Span(int start, int end)
			{
				this.start = start;
				this.end = end;
			}

			/**
			 * Both ends are inclusive, so the span (3,5) has length 3.
			 */
			final int length()
			{
				return end - start + 1;
			}
		}
	}

}
