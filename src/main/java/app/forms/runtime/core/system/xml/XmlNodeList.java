/*
 * Base for indexed node lists: subclasses supply the count, indexed access and iteration, while
 * getItem and typedIterator forward to getItemAt and iterator.
 */
package app.forms.runtime.core.system.xml;

public abstract class XmlNodeList implements lib.runtime.core.internal.compat.system.collections.TypedIterable
{
	
	protected XmlNodeList()
	{
	}
	
	public XmlNode getItem( int i )
	{
		// Does no range check of its own; an index outside 0 to getCount() - 1 behaves as
		// getItemAt defines.
		return getItemAt( i );
	}
	
	public abstract int getCount();
	
	public abstract XmlNode getItemAt( int i );
	
	@Override
	public abstract lib.runtime.core.internal.compat.system.collections.GenericIterator iterator();

	/** The same walk as iterator(). */
	@Override
	public lib.runtime.core.internal.compat.system.collections.GenericIterator typedIterator()
	{
		return iterator();
	}
}
