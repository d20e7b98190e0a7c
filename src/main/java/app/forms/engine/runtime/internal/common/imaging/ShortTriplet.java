/*
 * A mutable group of three shorts that can be copied, compared and hashed by value.
 */
package app.forms.engine.runtime.internal.common.imaging;

import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;

final class ShortTriplet extends BaseValueSupplier<ShortTriplet>
{

	public	 short first;
	public	short second;
	public short third;

	public ShortTriplet()
	{
		first = (short) 0;
		second = (short) 0;
		third = (short) 0;
	}


	/**
	 * The arguments go to the private constructor in its (second, first, third) order, so a goes
	 * to second and b goes to first.
	 */
	public ShortTriplet(int a,int b ,int c)
	{
		this((short) a,(short) b, (short) c);
	}
	public static ShortTriplet fromArray( short[] array, int index )
	{
		// Each element takes three consecutive slots, so index 2 reads array[6], array[7] and
		// array[8].
		int offset = index * 3;
		return new ShortTriplet( array[ offset ], array[ offset + 1 ], array[ offset + 2 ] );
	}

	/**
	 * The parameter order is second, first, third, and copy passes its fields in that same order,
	 * so each copied field keeps its place.
	 */
	private ShortTriplet(short second,short first,short third)
	{
		this.second= second;
		this.first= first;
		this.third = third;
	}

	@Override
	public final void copyValueTo( final Object value )
	{
		// The cast throws for a non-ShortTriplet target, and the target's fields are overwritten
		// in place.
		final ShortTriplet v = (ShortTriplet) value;
		v.first = first;
		v.second = second;
		v.third = third;
	}
	@Override
	public final Object cloneValue()
	{
		return 	ShortTriplet.this.copy();
	}
	@Override
	public final boolean equals( final Object obj )
	{
		if(ReferenceUtil.refEquals(null,obj))
			return false;
		if(ReferenceUtil.refEquals(this,obj))
			return true;
		if(!(obj instanceof ShortTriplet))
			return false;

		final ShortTriplet v = (ShortTriplet) obj;
		return v.first == first && v.second == second && v.third == third;
	}

	@Override
	public final int hashCode( )
	{
		// first=1, second=2, third=3 gives (3<<16)|3 = 196611. Swapping first and second leaves
		// the hash the same, and a negative third sign-extends and fills the upper bits.
		return ( first | second ) << 16 | third;
	}

	public final ShortTriplet copy( )
	{
		return new ShortTriplet( second, first, third );
	}
}
