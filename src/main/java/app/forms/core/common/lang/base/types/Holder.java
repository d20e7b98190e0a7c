/*
 * Mutable public box around one value; toString gives null when the value is null.
 */
package app.forms.core.common.lang.base.types;

public class Holder<E>
{
	public Holder(E value0)
	{
		this.value = value0;
	}

	public E value;

	public String toString()
	{
		if (this.value != null)
		{
			return this.value.toString();
		}
		
		return null;
	}
}
