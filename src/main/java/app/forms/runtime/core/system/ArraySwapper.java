/*
 * Adapts an ArrayBase to ArrayBase.Swapper by forwarding each swap of two indices to that array.
 */
package app.forms.runtime.core.system;

import app.forms.common.runtime.interop.system.core.ArrayBase;

class ArraySwapper implements ArrayBase.Swapper
{
	private ArrayBase array;

	ArraySwapper( ArrayBase array)
	{
		this.array = array;
	}

	@Override
	public final void swap( int index1, int index2)
	{
		array.swap( index1, index2);
	}
}
