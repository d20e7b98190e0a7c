/*
 * Caches pixel data for the source's active region as int, long or bit-packed byte buffers, and
 * records which pixels of each buffer have been written. Every public call first resolves the
 * active region through currentRegion, then finds a matching sink in one shared list; write calls
 * create the sink if it is missing. A write copies the caller's data in only when its area has no
 * written pixels yet or caching is disabled. A read copies back only written pixels and leaves the
 * rest of the caller's buffer untouched. Each sink tracks written pixels as one whole-sink flag or
 * as per-row cells of spans.
 */
package app.forms.sdk.imaging.internal.core.cache;

import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.core.lib.imaging.internal.impl.renderer.RenderDataParser;
import app.core.lib.imaging.internal.impl.renderer.RenderOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.PixelFormat;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.drawing.SizedSource;
import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.ResizableList;

import java.util.Arrays;

/**
 * Caches pixel data of the source's current canvas region as int, long or bit-packed byte buffers,
 * and tracks which parts of each buffer have been written.
 */
public class BoolDecoder
{
	/**
	 * When false, every write copies into the cache even over written pixels; when true, a write
	 * is skipped if its area already holds written data. Defaults to false.
	 */
	private boolean enabled;
	private SizedSource source;
	/**
	 * Sinks of every kind share this list; lookups scan it linearly and return the first sink of
	 * the requested kind whose bounds, and for packed sinks whose format, match.
	 */
	private ResizableList<BaseSink> cache;
	/**
	 * Candidate regions in order of preference; currentRegion picks the first one lying wholly
	 * inside the canvas.
	 */
	private Rect2[] regions;

	public BoolDecoder( SizedSource source )
	{
		this.source = source;
		this.cache  = new ResizableList<BaseSink>();

		// An Image2 source whose render options decode to a positive width and height gets that
		// size, anchored at the origin, as its only candidate; any other source uses the three
		// layer regions below.
		Image2 image = Conversions.castNullable( source, Image2.class );

		boolean gotRegions = false;

		if ( image != null )
		{
			Object leaf = RenderDataParser.findLeaf( image );
			if ( leaf != null )
			{
				RenderOptions options = RenderDataParser.decodeParams( leaf );
				if ( ( options != null ) )
				{
					int width  = options.width;
					int height = options.height;

					if ( ( width > 0 && height > 0 ) )
					{
						this.regions = new Rect2[] { new Rect2( 0, 0, width, height ) };
						gotRegions   = true;
					}
				}
			}
		}

		if ( !gotRegions )
		{
			this.regions = new Rect2[] { new RingLayer().region(), new GradientLayer().region(), new SolidLayer().region() };
		}
	}

	// region Implementation

	private Rect2 currentRegion()
	{
		// Starting from the whole canvas means the canvas itself is the active region when no
		// candidate fits inside it.
		Rect2 current = source.createCanvas();

		for ( Rect2 region : regions )
		{
			// Passes only when the Rect2.intersection result equals region itself.
			Rect2 intersection = Rect2.intersection( source.createCanvas(), region );
			if ( Rect2.sameBounds( intersection, region ) )
			{
				// Copies the candidate's bounds into current. For example, a canvas of 0,0,800,600
				// and a candidate of 0,0,640,480 intersect to the candidate itself, so current
				// becomes 640 by 480 and later candidates are never checked.
				region.copyTo( current );
				break;
			}
		}

		return current;
	}

	/**
	 * Bounds must match exactly, so each distinct active region gets its own sink; with
	 * createIfNotFound false a missing sink yields null, which the read methods treat as nothing
	 * cached.
	 */
	private IntSink findIntSink( Rect2 region, boolean createIfNotFound )
	{
		IntSink sink = null;

		ResizableList.Enumerator<BaseSink> enumerator = this.cache.enumerator();
		try
		{
			while ( enumerator.hasNext() )
			{
				BaseSink candidate = enumerator.next();
				if ( Conversions.isInstanceOf( candidate, IntSink.class ) )
				{
					IntSink typed = ( IntSink ) candidate;
					if ( Rect2.sameBounds( typed.getBounds(), region ) )
					{
						sink = typed;
						break;
					}
				}
			}
		}
		finally
		{
			// Runs even when the loop breaks early, and disposes the enumerator only if it
			// implements Disposable2.
			if ( Conversions.isTypedIterator( enumerator, Disposable2.class ) )
			{
				enumerator.dispose();
			}
		}

		if ( ( sink == null ) )
		{
			if ( createIfNotFound )
			{
				sink = new IntSink( region );
				this.cache.addItem( sink );
			}
		}

		return sink;
	}

	private PackedSink findPackedSink( Rect2 region, RenderSettings settings, boolean createIfNotFound )
	{
		PackedSink sink = null;

		ResizableList.Enumerator<BaseSink> enumerator = this.cache.enumerator();
		try
		{
			while ( enumerator.hasNext() )
			{
				BaseSink candidate = enumerator.next();
				if ( Conversions.isInstanceOf( candidate, PackedSink.class ) )
				{
					PackedSink typed = ( PackedSink ) candidate;
					// The same region with a different tint format gets its own sink.
					if ( PixelFormat.equalFormats( typed.getFormat(), settings.getTint() ) && Rect2.sameBounds( typed.getBounds(), region ) )
					{
						sink = typed;
						break;
					}
				}
			}
		}
		finally
		{
			if ( Conversions.isTypedIterator( enumerator, Disposable2.class ) )
			{
				enumerator.dispose();
			}
		}

		if ( ( sink == null ) )
		{
			if ( createIfNotFound )
			{
				sink = new PackedSink( region, settings.getTint() );
				this.cache.addItem( sink );
			}
		}

		return sink;
	}

	private LongSink findLongSink( Rect2 region, boolean createIfNotFound )
	{
		LongSink sink = null;

		ResizableList.Enumerator<BaseSink> enumerator = this.cache.enumerator();
		try
		{
			while ( enumerator.hasNext() )
			{
				BaseSink candidate = enumerator.next();

				if ( Conversions.isInstanceOf( candidate, LongSink.class ) )
				{
					LongSink typed = ( LongSink ) candidate;
					if ( Rect2.sameBounds( typed.getBounds(), region ) )
					{
						sink = typed;
						break;
					}
				}
			}
		}
		finally
		{
			if ( Conversions.isTypedIterator( enumerator, Disposable2.class ) )
			{
				enumerator.dispose();
			}
		}

		if ( ( sink == null ) )
		{
			if ( createIfNotFound )
			{
				sink = new LongSink( region );
				this.cache.addItem( sink );
			}
		}

		return sink;
	}

	// endregion

	// region Public Methods

	public void readInts( Rect2 region, int[] values )
	{
		// Only the active region's sink is consulted; region selects which part of it is copied
		// into values, which is laid out with region's width as its row stride.
		IntSink sink = findIntSink( currentRegion(), false );
		if ( sink != null )
		{
			sink.copyOut( region, values );
		}
	}

	public void setEnabled( boolean value )
	{
		enabled = value;
	}

	public void readLongs( Rect2 region, long[] values )
	{
		LongSink sink = findLongSink( currentRegion(), false );
		if ( sink != null )
		{
			sink.copyOut( region, values );
		}
	}

	public void writeInts( Rect2 region, int[] values )
	{
		IntSink sink = findIntSink( currentRegion(), true );

		// While enabled, a write over an area that already has any written pixel is dropped
		// entirely, even when parts of that area are still unwritten.
		if ( ( !sink.hasDataIn( region ) || !enabled ) )
		{
			sink.copyIn( region, values );
		}
	}

	public void writeLongs( Rect2 region, long[] values )
	{
		LongSink sink = findLongSink( currentRegion(), true );

		if ( ( !sink.hasDataIn( region ) || !enabled ) )
		{
			sink.copyIn( region, values );
		}
	}

	public void readBytes( byte[] dstData, Rect2 dstRegion, RenderSettings renderSettings )
	{
		// PackedSink.copyIn moves cached, already-written bits into dstData, which is laid out
		// with dstRegion as its bounds and the settings' quality value as its row stride.
		PackedSink sink = findPackedSink( currentRegion(), renderSettings, false );
		if ( sink != null )
		{
			sink.copyIn( dstData, dstRegion, renderSettings );
		}
	}

	public void writeBytes( byte[] dstData, Rect2 srcRegion, RenderSettings renderSettings )
	{
		PackedSink sink = findPackedSink( currentRegion(), renderSettings, true );

		if ( ( !sink.hasDataIn( srcRegion ) || !enabled ) )
		{
			// PackedSink.copyOut reads the caller's bytes, laid out over srcRegion with the
			// quality value as row stride, into the cache and records the covered area.
			sink.copyOut( dstData, renderSettings.getQuality(), srcRegion );
		}
	}

	// endregion

	static class LongSink extends StreamBaseSink
	{
		private long[] values;

		public LongSink( Rect2 region )
		{
			super( region );
			// Row-major buffer with one element per pixel, indexed relative to the sink's bounds.
			this.values = new long[ region.getWidth() * region.getHeight() ];
		}

		public final void copyOut( Rect2 region, long[] dst )
		{
			this.readRegion( region, dst, this.values );
		}

		public final void copyIn( Rect2 region, long[] src )
		{
			this.writeRegion( region, src, this.values );
		}
	}

	static class IntSink extends StreamBaseSink
	{
		private int[] values;

		public IntSink( Rect2 region )
		{
			super( region );
			this.values = new int[ region.getWidth() * region.getHeight() ];
		}

		public final void copyOut( Rect2 region, int[] dst )
		{
			this.readRegion( region, dst, this.values );
		}

		public final void copyIn( Rect2 region, int[] src )
		{
			this.writeRegion( region, src, this.values );
		}
	}

	abstract static class StreamBaseSink extends BaseSink
	{
		public StreamBaseSink( Rect2 region )
		{
			super( region );
		}

		/**
		 * Both buffers are row-major over their own bounds. For example, source bounds at x 10,
		 * top 20 and width 100 with a region at x 15, top 22 start at source index 2 * 100 + 5 =
		 * 205; each row then advances by the width of its own bounds.
		 */
		private static void copyRegion( Object source, Rect2 sourceBounds, Object target, Rect2 targetBounds, Rect2 region )
		{
			int sourceStride = sourceBounds.getWidth();
			int targetStride = targetBounds.getWidth();
			int length       = region.getWidth();

			int sourcePos = ( ( region.getTop() - sourceBounds.getTop() ) * sourceBounds.getWidth() ) + ( region.getX() - sourceBounds.getX() );
			int targetPos = ( ( region.getTop() - targetBounds.getTop() ) * targetBounds.getWidth() ) + ( region.getX() - targetBounds.getX() );

			if ( length > 0 )
			{
				int regionY2 = region.getBottom();
				for ( int y = region.getTop(); y < regionY2; y++ )
				{
					System.arraycopy( source, sourcePos, target, targetPos, length );
					sourcePos += sourceStride;
					targetPos += targetStride;
				}
			}
		}

		/**
		 * Copies only the written parts of region into valuesOut, which is laid out with region as
		 * bounds; pixels never written keep whatever valuesOut held before.
		 */
		protected final void readRegion( Rect2 region, Object valuesOut, Object values )
		{
			ResizableList.Enumerator<Rect2> enumerator = this.regionsFor( region ).enumerator();
			try
			{
				while ( enumerator.hasNext() )
				{
					Rect2 subRegion = enumerator.next();
					copyRegion( values, this.getBounds(), valuesOut, region, subRegion );
				}
			}
			finally
			{
				if ( Conversions.isTypedIterator( enumerator, Disposable2.class ) )
				{
					enumerator.dispose();
				}
			}
		}

		protected final void writeRegion( Rect2 region, Object values, Object valuesIn )
		{
			// Clips to the sink's bounds, so parts of region outside them are ignored; the
			// caller's values is laid out over region, and only the clipped rectangle is recorded
			// as written.
			Rect2 subRegion = Rect2.intersection( this.getBounds(), region );

			if ( ( subRegion.getWidth() > 0 && subRegion.getHeight() > 0 ) )
			{
				copyRegion( values, region, valuesIn, this.getBounds(), subRegion );

				this.record( subRegion );
			}
		}
	}

	static class PackedSink extends BaseSink
	{
		private PixelFormat format;
		private int rowBytes;
		private byte[] bytes;

		public PackedSink( Rect2 region, PixelFormat value )
		{
			super( region );
			this.format   = value;
			// Each row is padded to whole bytes: at 4 bits per pixel and width 3, (12 + 7) / 8
			// gives 2 bytes per row.
			this.rowBytes = ( ( value.getBitsPerPixel() * region.getWidth() ) + 7 ) / 8;
			this.bytes    = new byte[ region.getHeight() * rowBytes ];
		}

		// Copies the bit-packed pixels of region from target into source.
		private static void copyRegion( byte[] source, int sourceStride, Rect2 sourceBounds, byte[] target, int targetStride, Rect2 targetBounds, Rect2 region, PixelFormat format )
		{
			// sampleX uses the region's absolute x, so sampleX % 8 is the bit offset of its first
			// pixel within a byte; the start indexes are byte offsets measured from each buffer's
			// own bounds.
			int elementBits = format.getBitsPerPixel();

			int sampleX = ( region.getX() * elementBits );
			int sampleW = ( region.getWidth() * elementBits );

			int sourceIndex = 0;
			int targetIndex = 0;

			sourceIndex += ( ( ( region.getX() - sourceBounds.getX() ) * elementBits ) / 8 );
			sourceIndex += ( ( region.getTop() - sourceBounds.getTop() ) * sourceStride );

			targetIndex += ( ( ( region.getX() - targetBounds.getX() ) * elementBits ) / 8 );
			targetIndex += ( ( region.getTop() - targetBounds.getTop() ) * targetStride );

			for ( int row = region.getTop(); row < region.getBottom(); row++ )
			{
				int current  = sampleX;
				int constant = sampleW;

				long buffer = 0;
				int length  = 0;

				int writeIndex = sourceIndex;
				int readIndex  = targetIndex;

				// merge a leading partial byte
				int offset = current % 8;
				if ( ( offset != 0 ) )
				{
					int cell = source[ writeIndex ];
					// Keeps the high offset bits of the destination byte and takes its low bits
					// from the source byte; the merged byte waits in the top 8 bits of a 32-bit
					// window and is written only by the flush below.
					int mask = ( 1 << ( 8 - offset ) );
					cell &= 0xFF;
					cell &= ~( mask - 1 );
					buffer = cell;

					cell = target[ readIndex++ ];
					cell &= 0xFF;
					cell &= ( mask - 1 );
					buffer |= cell;
					buffer <<= ( 32 - 8 );

					length  = 8;
					constant -= 8 - offset;
				}

				// Each source byte is placed just below the bits already in the window; when
				// constant goes negative, the surplus bits of the last byte are taken off length
				// so they are never written.
				while ( constant > 0 )
				{
					int element = target[ readIndex++ ];
					element &= 0xFF;
					int shift = ( 32 - 8 ) - length;
					element <<= shift;

					buffer |= element;
					constant -= 8;

					length += 8;
					if ( ( constant < 0 ) )
					{
						length += constant;
					}

					// Flushes whole bytes from the top of the window once it holds more than 24
					// bits or the row is consumed, leaving fewer than 8 bits pending. At 1 bit per
					// pixel, offset 0 and width 10, the first byte reaches length 8 with no flush;
					// the second makes constant -6 and length 10, so one byte is written and 2
					// bits stay pending.
					if ( ( ( length > ( 32 - 8 ) ) || ( constant <= 0 ) ) )
					{
						while ( length >= 8 )
						{
							source[ writeIndex++ ] = ( byte ) ( buffer >> ( 32 - 8 ) );
							buffer <<= 8;
							length -= 8;
						}
					}
				}

				if ( length > 0 )
				{
					// add final partial byte

					int mask = ( ( 1 << ( 8 - length ) ) - 1 );

					int target0;
					int target1;

					target0 = source[ writeIndex ];
					target0 &= 0xFF;
					target0 &= mask;

					target1 = (int) ( ( buffer >> ( 32 - 8 ) ) );
					target1 &= ~( mask );

					target0 |= target1;

					source[ writeIndex ] = ( byte ) target0;
				}

				sourceIndex += sourceStride;
				targetIndex += targetStride;
			}
		}

		public final void copyOut( byte[] dst, int stride, Rect2 region )
		{
			Rect2 subRegion = Rect2.intersection( this.getBounds(), region );

			if ( ( subRegion.getWidth() > 0 && subRegion.getHeight() > 0 ) )
			{
				// The caller's dst is the read side and the cache bytes are the written side, so
				// cached pixels outside the clipped area keep their values.
				copyRegion( this.bytes, this.rowBytes, this.getBounds(), dst, stride, region, subRegion, this.format );

				this.record( subRegion );
			}
		}

		public final PixelFormat getFormat()
		{
			return this.format;
		}

		public final void copyIn( byte[] dst, Rect2 region, RenderSettings renderSettings )
		{
			// Each written one-row piece of region is copied from the cache into dst, which is
			// laid out with region as bounds and the quality value as row stride; unwritten pixels
			// of dst are left as they were.
			ResizableList.Enumerator<Rect2> enumerator = this.regionsFor( region ).enumerator();
			try
			{
				while ( enumerator.hasNext() )
				{
					Rect2 subRegion = enumerator.next();
					copyRegion( dst, renderSettings.getQuality(), region, this.bytes, this.rowBytes, this.getBounds(), subRegion, this.format );
				}
			}
			finally
			{
				if ( Conversions.isTypedIterator( enumerator, Disposable2.class ) )
				{
					enumerator.dispose();
				}
			}
		}
	}

	abstract static class BaseSink
	{
		private Rect2 bounds;
		/**
		 * Per-row record of written pixels, keyed by absolute y; a cell is either marked full or
		 * holds sorted left and right x pairs, with right exclusive.
		 */
		private ObjectMap<Integer, Cell> cells;
		/**
		 * Starts empty and becomes equal to bounds only when a single recorded region covers the
		 * whole sink; after that, cells are no longer consulted.
		 */
		private Rect2 dirty;

		protected BaseSink( Rect2 region )
		{
			this.bounds = new Rect2();
			this.cells  = new ObjectMap<Integer, Cell>();
			this.dirty  = Rect2.empty();

			region.copyTo( bounds );
		}

		public final boolean hasDataIn( Rect2 region )
		{
			// True when any written pixel overlaps region, not only when all of region is written.
			ResizableList<Rect2> subRegions = this.regionsFor( region );
			return ( subRegions.size() > 0 );
		}

		public final Rect2 getBounds()
		{
			return this.bounds;
		}

		protected final void record( Rect2 region )
		{
			// Once dirty equals bounds the whole sink counts as written, so later calls change
			// nothing.
			if ( ( Rect2.differs( this.dirty, this.bounds ) ) )
			{
				if ( ( Rect2.sameBounds( region, this.bounds ) ) )
				{
					bounds.copyTo( this.dirty );
				}
				else
				{
					// A region spanning the sink's full width marks each of its rows full and
					// drops any earlier spans.
					boolean fullWidth = ( region.getX() == bounds.getX() && region.getRight() == bounds.getRight() );

					int leftIn   = region.getX();
					int rightIn  = region.getRight();

					int regionY2 = region.getBottom();
					for ( int y = region.getTop(); y < regionY2; y++ )
					{
						Cell next = new Cell();
						// The stored cell is copied rather than edited, and a new copy is put back
						// for each row.
						if ( this.cells.containsKey( y ) )
						{
							this.cells.get( y ).copyTo( next );
						}

						if ( fullWidth )
						{
							next.full  = true;
							next.spans = null;
						}
						else if ( !next.full )
						{
							int[] spansIn = next.spans;

							int[] spansOut;

							if ( spansIn == null )
							{
								spansOut = new int[] { leftIn, rightIn };
							}
							else
							{
								// binarySearch returns an exact index or an insertion point, which
								// ~ decodes; even indexes are left edges and odd ones right edges.
								// The adjustments below widen the range to the pairs the new span
								// touches: spans [0,5] with a new span [3,8] give left0 1, moved
								// to 0, and right0 2, which yields the single pair [0,8].
								int left0  = Arrays.binarySearch( spansIn, leftIn );
								int right0 = Arrays.binarySearch( spansIn, rightIn );

								if ( left0 < 0 )
								{
									left0 = ~left0;
								}

								if ( right0 < 0 )
								{
									right0 = ~right0;
								}

								if ( ( right0 < spansIn.length && ( right0 % 2 == 0 ) ) )
								{
									if ( spansIn[ right0 ] == rightIn )
									{
										right0++;
									}
									else if ( right0 > 0 )
									{
										right0--;
									}
								}

								if ( ( left0 < spansIn.length && ( left0 % 2 != 0 ) ) )
								{
									if ( ( left0 > 0 ) )
									{
										left0--;
									}
								}

								int rightOut = ( ( right0 > 0 ) && ( right0 < spansIn.length ) ) ? MathUtils.maxInt( spansIn[ right0 ], rightIn ) : rightIn;

								int leftOut = ( left0 < spansIn.length ) ? MathUtils.minInt( spansIn[ left0 ], leftIn ) : leftIn;

								if ( left0 <= 0 )
								{
									left0 = 0;
								}

								int length0 = left0;

								if ( right0 > 0 && right0 < ( spansIn.length - 2 ) )
								{
									length0 += spansIn.length - right0 - 1;
								}
								else if ( right0 == 0 )
								{
									length0 += spansIn.length;
								}
								// Pairs before left0 go to the front and pairs after right0 to the
								// back, leaving two slots for the merged pair. For spans [10,15]
								// and a new span [0,5], right0 is 0, so the old pair moves to the
								// back and the result is [0,5,10,15].
								spansOut = new int[ length0 + 2 ];

								if ( left0 > 0 )
								{
									System.arraycopy( spansIn, 0, spansOut, 0, left0 );
								}

								if ( ( right0 > 0 && right0 < ( spansIn.length - 2 ) ) )
								{
									System.arraycopy( spansIn, spansIn.length - ( spansIn.length - right0 - 1 ), spansOut, spansOut.length - ( spansIn.length - right0 - 1 ), spansIn.length - right0 - 1 );
								}
								else if ( right0 == 0 )
								{
									System.arraycopy( spansIn, spansIn.length - spansIn.length, spansOut, spansOut.length - spansIn.length, spansIn.length );
								}

								spansOut[ left0++ ] = leftOut;
								spansOut[ left0++ ] = rightOut;

								// a single span over the full width marks the row as full

								if ( ( spansOut.length == 2 ) )
								{
									next.full = ( spansOut[ 0 ] == bounds.getX() && spansOut[ 1 ] == bounds.getRight() );

									if ( next.full )
									{
										spansOut = null;
									}
								}
							}

							next.spans = spansOut;
						}

						this.cells.put( y, next.copy() );
					}
				}
			}
		}

		protected final ResizableList<Rect2> regionsFor( Rect2 region )
		{
			ResizableList<Rect2> regions = new ResizableList<Rect2>();

			Rect2 temp = Rect2.intersection( region, this.bounds );

			if ( ( temp.getWidth() > 0 && temp.getHeight() > 0 ) )
			{
				// A fully recorded sink returns the clipped region as one rectangle; otherwise it
				// returns one single-row rectangle per written span, and rows missing from cells
				// contribute nothing.
				if ( ( Rect2.sameBounds( this.dirty, this.bounds ) ) )
				{
					regions.addItem( temp );
				}
				else
				{
					int x1 = temp.getX();
					int x2 = temp.getRight();
					int y1 = temp.getTop();
					int y2 = temp.getBottom();

					int virtualWidth = ( x2 - x1 );
					for ( int row = y1; row < y2; row++ )
					{
						if ( this.cells.containsKey( row ) )
						{
							Cell cell = this.cells.get( row );

							if ( cell.full )
							{
								// A full row contributes the clipped width of that row, limited
								// again to region.
								Rect2 cellRect = Rect2.intersection( new Rect2( x1, row, virtualWidth, 1 ), region );
								if ( ( cellRect.getWidth() > 0 && cellRect.getHeight() > 0 ) )
								{
									regions.addItem( cellRect );
								}
							}
							else
							{
								int[] spans = cell.spans;

								for ( int span = 0; span < ( spans.length / 2 ); span++ )
								{
									// Index of the pair's left edge; the right edge follows it.
									int spanRight = ( span << 1 );

									Rect2 spanRect = Rect2.fromCorners( spans[ spanRight ], row, spans[ spanRight + 1 ], row + 1 );
									Rect2 spanOverlap = Rect2.intersection( spanRect, region );
									if ( ( spanOverlap.getWidth() > 0 && spanOverlap.getHeight() > 0 ) )
									{
										regions.addItem( spanOverlap );
									}
								}
							}
						}
					}
				}
			}

			return regions;
		}

		/**
		 * One row's entry in the written-pixel record; equals compares the full flag and the span
		 * values.
		 */
		static final class Cell extends BaseValueSupplier<Cell>
		{
			public Cell()
			{
			}

			@Override
			public final void assignTo( Object target )
			{
				copyTo( ( Cell ) target );
			}

			@Override
			public final Object cloneValue()
			{
				return this.copy();
			}

			public boolean full;
			public int[] spans;

			@Override
			public final boolean equals( Object obj )
			{
				boolean result;

				if ( this == obj )
				{
					result = true;
				}
				else if ( !( obj instanceof Cell ) )
				{
					result = false;
				}
				else
				{
					Cell other = ( Cell ) obj;
					result = ( other.full == this.full && ReferenceUtil.valuesEqual( other.spans, this.spans ) );
				}

				return result;
			}

			@Override
			public final int hashCode()
			{
				return super.hashCode();
			}

			/**
			 * Copies share the same spans array; record always builds a new array and never edits
			 * one in place, so a stored cell does not change through a copy.
			 */
			public final void copyTo( Cell target )
			{
				target.full  = this.full;
				target.spans = this.spans;
			}

			public final Cell copy()
			{
				Cell clone = new Cell();
				copyTo( clone );
				return clone;
			}
		}
	}
}
