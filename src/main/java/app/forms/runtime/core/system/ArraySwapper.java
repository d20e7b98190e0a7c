package app.forms.runtime.core.system;

/**
 * Adapts an ArrayBase to the swap callback used by its sorting code.
 */
class ArraySwapper implements ArrayBase.ElementSwapper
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
