/*
 * Holds four fractional side insets and maps a rectangle through them. mapFloatRect moves each
 * edge by its share of the width or height: inward for positive values and outward for negative
 * ones. mapIntRect does the same but treats negative sides as zero, and unmapFloatRect uses only
 * the negative sides to shrink a rectangle back. rasterize crops a decoded bitmap with mapIntRect.
 * The static helpers combine a byte hash with an optional rect and an optional colour pair, and
 * the rect counts only when one of its sides is positive.
 */
package app.forms.engine.runtime.internal.common.imaging;

import app.forms.engine.drawing.impl.util.StringChecks;
import app.forms.common.shared.util.core.crypto.ByteSourceFactory;
import app.forms.system.drawing.impl.util.NumberRounder;
import app.forms.graphics.drawing.engine.bitmap.CatalogChangeListener;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.IntRectangle;
import app.forms.common.runtime.interop.system.core.MathUtils;

public class DoubleRect
{
	private final double left;
	private final double right;
	private final double top;
	private final double bottom;

	public DoubleRect(double left, double right, double top, double bottom)
	{
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}

	/**
	 * XORs the byte hash with the rect's hash only when some side is positive, so a null rect and
	 * a rect whose sides are all zero or negative give the same value.
	 */
	public static int hashCodeFor( byte[] byteBuffer, DoubleRect rect )
	{
		return ByteSourceFactory.wrap( byteBuffer ).hashCode() ^ ( rect != null && rect.hasAnyPositive() ? rect.hashCode() : 0 );
	}

	/**
	 * Multiplication binds before XOR, so the result is (hash * 397) ^ colorPair.hashCode(); a
	 * null colour pair leaves hashCodeFor's value unchanged.
	 */
	public static int combinedHash( byte[] byteBuffer, DoubleRect rect, ColorPair colorPair  )
	{
		int hash = hashCodeFor( byteBuffer, rect );

		return colorPair != null ? hash * 397 ^ colorPair.hashCode() : hash;
	}

	public static boolean isNullOrZero( DoubleRect rect )
	{
		return rect == null || rect.isZero();
	}

	/**
	 * The crop rectangle is the full bitmap bounds passed through mapIntRect, so negative sides
	 * never grow it; the decoded bitmap is disposed in finally whether crop returns or throws.
	 */
	public CatalogChangeListener rasterize( byte[] byteBuffer )
	{
		CatalogChangeListener bitmap = new CatalogChangeListener( byteBuffer );
		try
		{
			return bitmap.crop(mapIntRect(new IntRectangle(0, 0, bitmap.getWidth(), bitmap.getHeight())));
		}
		finally
		{
			bitmap.dispose();
		}
	}

	public double getRight( )
	{
		return right;
	}

	/**
	 * Example: minX 0, width 100, left 0.1, right 0.2 give x1 = 10 and x2 = 80. A negative left
	 * such as -0.1 gives x1 = -10, which moves the edge outward. Corners are narrowed to float.
	 */
	public FloatRectangle mapFloatRect( FloatRectangle l )
	{
		double x1 = l.getMinX() + l.getWidth() * left;
		double x2 = l.getMinX() + l.getWidth() * ( 1 - right );
		double y1 = l.getMinY() + l.getHeight() * top;
		double y2 = l.getMinY() + l.getHeight() * ( 1 - bottom );

		return FloatRectangle.fromCorners( (float) x1, (float) y1, (float) x2, (float) y2 );
	}

	/**
	 * Like mapFloatRect, except each side is first clamped to at least 0 so negative sides have no
	 * effect. The corners are then converted with StringChecks.toInt.
	 */
	public IntRectangle mapIntRect( IntRectangle i )
	{
		double x1 = i.getMinX() + i.getWidth() * MathUtils.maxDouble( 0.0, left );
		double x2 = i.getMinX() + i.getWidth() * ( 1.0 - MathUtils.maxDouble( 0.0, right ) );
		double y1 = i.getMinY() + i.getHeight() * MathUtils.maxDouble( 0.0, top );
		double y2 = i.getMinY() + i.getHeight() * ( 1.0 - MathUtils.maxDouble( 0.0, bottom ) );

		return IntRectangle.fromBounds( StringChecks.toInt( x1 ), StringChecks.toInt( y1 ), StringChecks.toInt( x2 ), StringChecks.toInt( y2 ) );
	}

	/**
	 * Only negative sides count: each becomes a positive inset, and the size is scaled by 1/(1 -
	 * min(0, left+right)). Example: left -0.25, right 0 and a rect starting at -25 with width 125
	 * (what mapFloatRect makes of 0..100) give scaleX 0.8, t = -25 + 125*0.25*0.8 = 0 and r = 100,
	 * restoring the input. t and r are horizontal corners, and b and lf are vertical ones.
	 */
	public FloatRectangle unmapFloatRect( FloatRectangle l )
	{
		double scaleX = 1.0 / ( 1.0 - MathUtils.minDouble( 0.0, left + right ) );
		double scaleY = 1.0 / ( 1.0 - MathUtils.minDouble( 0.0, top + bottom ) );
		double insetLeft = -MathUtils.minDouble( 0.0, left );
		double insetRight = -MathUtils.minDouble( 0.0, right );
		double insetTop = -MathUtils.minDouble( 0.0, top );
		double insetBottom = -MathUtils.minDouble( 0.0, bottom );

		double t = l.getMinX();
		t += l.getWidth() * insetLeft * scaleX;

		double b = l.getMinY();
		b += l.getHeight() * insetTop * scaleY;

		double r = l.getMinX() + l.getWidth() * ( 1 - insetRight * scaleX );
		double lf = l.getMinY() + l.getHeight() * ( 1.0 - scaleY * insetBottom );

		return FloatRectangle.fromCorners( (float) t, (float) b, (float) r, (float) lf );
	}

	public double getTop( )
	{
		return top;
	}

	public boolean hasAnyPositive( )
	{
		return left > 0.0 || right > 0.0 || top > 0.0 || bottom > 0.0;
	}

	@Override
	public boolean equals( Object obj )
	{
		if( !( obj instanceof DoubleRect) )
			return false;

		DoubleRect rect = (DoubleRect) obj;
		return rect.bottom == bottom && rect.left == left && rect.right == right && rect.top == top;
	}

	@Override
	public int hashCode( )
	{
		// Each side is rounded to an int before shifting, so rects whose sides round alike share a
		// hash. Equal rects round alike, which keeps this consistent with equals.
		return NumberRounder.roundToInt( left ) >> 1 ^ NumberRounder.roundToInt( right ) << 3 ^ NumberRounder.roundToInt( top ) << 1 ^ NumberRounder.roundToInt( bottom ) >> 3;
	}

	public double getBottom( )
	{
		return bottom;
	}

	/**
	 * True only when every side is exactly 0.0; a tiny nonzero side makes it false.
	 */
	public boolean isZero( )
	{
		return left == 0.0 && right == 0.0 && top == 0.0 && bottom == 0.0;
	}

	public double getLeft( )
	{
		return left;
	}
}
