package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.imaging.drawing.DisposableResource;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.core.lib.imaging.internal.impl.renderer.PageRenderer;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.core.internal.common.cache.CachedEntry;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.Conversions;

/**
 Raw image filter.
 */
public class RawImageFilter extends DisposableResource implements PixelConverter
{
	
	/**
	 Source image.
	 */
	private final RasterImage source;
	/**
	 Pixel converter.
	 */
	private final PixelConverter parent;
	
	/**
	 Raw data settings.
	 */
	private final RenderSettings rawDataSettings;
	
	/**
	 Initializes a new instance of the {@link RawImageFilter} class.
	 
	 @param source Source image.
	 @param rawDataSettings Raw data settings to restrict the raw image data reading.
	 @param parent Parent pixel converter.
	 */
	public RawImageFilter( RasterImage source, RenderSettings rawDataSettings, PixelConverter parent )
	{
		if( rawDataSettings == null )
		{
			throw new ArgumentNullException( "rawDataSettings" );
		}
		this.parent = parent;
		this.source = source;
		this.rawDataSettings = rawDataSettings;
		PageRenderer.store( this, source );
	}
	
	@Override
	public void convertPixelsWithInfo( Rect2 rect, byte[] rawData, Point2 startPoint, Point2 endPoint, PaintState paintState )
	{
		// Copies the rectangle and points so the overload below works on its own instances. The
		// paint state is not passed on.
		this.convertPixels( rect.copy(), rawData, startPoint.duplicate(), endPoint.duplicate() );
	}
	
	/**
	 Converts pixels of the specified rectangle.
	 
	 @param rect The rectangle.
	 @param rawData The raw pixels of the pixels.
	 @param startPoint The start point.
	 @param endPoint The end point.
	 */
	
	@Override
	public void convertPixels( Rect2 rect, byte[] rawData, Point2 startPoint, Point2 endPoint )
	{
		// Null data is rejected before any size checks, which read its length.
		if( rawData == null )
		{
			throw new ArgumentNullException( "data" );
		}
		// Currently only the whole line is rendered
		if( Point2.notEqual( startPoint, rect.getLocation() ) )
		{
			throw new ArgumentOutOfRangeException( "start", "Start point should correspond to rectangle location. Other values currently not supported." );
		}
		
		if( Point2.notEqual( endPoint, new Point2( rect.getRight(), rect.getBottom() ) ) )
		{
			throw new ArgumentOutOfRangeException( "end", "End point should correspond to rectangle right bottom point. Other values currently not supported." );
		}
		
		// Index of the byte that holds the first pixel of the row. For example, with bit depth 4
		// and x = 3, the index is 12 / 8 = 1.
		int startByteIndex = ( ( rect.getX() * this.rawDataSettings.getTint().getBitsPerPixel() ) / 8 );
		// The end index is rounded up so a partly used last byte is included. With right = 5 and
		// depth 4: (20 - 1) / 8 + 1 = 3, so the line size is 3 - 1 = 2 bytes.
		int endByteIndexExclusive = ( ( ( ( rect.getRight() * this.rawDataSettings.getTint().getBitsPerPixel() ) - 1 ) / 8 ) + 1 );
		int lineSize = ( endByteIndexExclusive - startByteIndex );
		
		// Check the raw data settings to correspond to the specified rectangle
		if( this.rawDataSettings.getQuality() < lineSize )
		{
			throw new ArgumentOutOfRangeException( "rawDataSettings", StringUtils2.concatAll( "The line size for raw data settings is incorrect. Expected ", IntConversions.formatInt( lineSize ), " bytes at least." ) );
		}
		
		// Check the rawData length to correspond to the specified rectangle
		lineSize = ( ( rect.getHeight() == 1 ) ? lineSize : ( this.rawDataSettings.getQuality() * rect.getHeight() ) );
		if( rawData.length < lineSize )
		{
			throw new ArgumentOutOfRangeException( "data", StringUtils2.concatAll( "The raw data array cannot have less values than specified rectangle. Expected at least ", IntConversions.formatInt( lineSize ), " raw data values." ) );
		}
		
		// draw the bytes on image
		CachedEntry filler = SharedCache.acquireEntry( source );
		// When no filler is cached, the fill step is skipped, but drawBytes is still called with a
		// null filler.
		if( filler != null )
		{
			filler.fill( rawData, rect.copy(), this.rawDataSettings );
		}
		PageRenderer.getCached( this ).drawBytes( source, rect, rawData, rawDataSettings, filler );
		
		// convert pixels
		PixelConverter converterParent = parent;
		// Skips over any chain of RawImageFilter parents so conversion goes to the first converter
		// that is not a filter. The chain must end in a non-null converter.
		while( ( Conversions.isInstanceOf( converterParent, RawImageFilter.class ) ) )
		{
			converterParent = Conversions.castNullable( converterParent, RawImageFilter.class ).parent;
		}
		converterParent.convertPixels( rect, rawData, startPoint, endPoint );
	}
	
	/**
	 Raises the release event.
	 */
	
	@Override
	protected final void onRelease()
	{
		// Evicts the entry registered by store in the constructor before the base release runs.
		PageRenderer.evict( this );
		super.onRelease();
	}
}
