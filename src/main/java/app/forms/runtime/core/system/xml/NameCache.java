/*
 * Caches XmlName instances by namespace, prefix and local name, and builds interned qualified
 * names. getOrCreateName loads the three parts into one shared probe name to look up the table, so
 * a hit creates no object. qualify joins prefix and local name in a reusable char buffer and hands
 * the characters to the resolver for interning.
 */
package app.forms.runtime.core.system.xml;

final class NameCache
{
	
	/**
	 * Shared lookup probe, refilled on every getOrCreateName call; it is never stored in the
	 * cache, so changing it cannot corrupt stored keys.
	 */
	private XmlName nameFactory;
	private lib.runtime.core.internal.compat.system.collections.Hashtable2 cache;
	private char[] buffer;
	private NamespaceResolver source;
	
	public NameCache( NamespaceResolver resolver )
	{
		cache = new lib.runtime.core.internal.compat.system.collections.Hashtable2();
		
		String empty;
		nameFactory = new XmlName( empty = app.forms.common.runtime.interop.system.core.StringUtils2.EMPTY,
				empty, empty );
		source = resolver;
	}
	
	// Builds "prefix:localName" in a reusable buffer and interns it through the name table
	public final String qualify( String prefix, String localName )
	{
		if( prefix == null || prefix.length() == 0 )
		{
			return localName;
		}
		if( buffer == null )
		{
			buffer = new char[20];
		}
		// The buffer grows to at least double its size: prefix xs with local name minInclusive
		// needs 2+12+1=15 chars and fits the initial 20, while a 30-char name would grow it to
		// max(30, 40)=40.
		if( buffer.length < prefix.length() + localName.length() + 1 )
		{
			buffer = new char[Math.max( prefix.length() + localName.length() + 1, buffer.length << 1 )];
		}
		app.forms.common.runtime.interop.system.core.StringUtils2.copyChars( prefix, 0, buffer, 0, prefix
				.length() );
		buffer[prefix.length()] = ':';
		app.forms.common.runtime.interop.system.core.StringUtils2.copyChars( localName, 0, buffer, prefix
				.length() + 1, localName.length() );
		return source.internChars( buffer, 0, prefix.length() + localName.length() + 1 );
	}
	
	public final XmlName getOrCreateName( String ns, String prefix, String local, boolean validate1 )
	{
		nameFactory.validate( ns, prefix, local );
		XmlName xmlName = null;
		Object o = cache.get( nameFactory );
		if( o instanceof XmlName )
		{
			xmlName = (XmlName)o;
		}
		if( xmlName == null )
		{
			// A miss stores the new name as both key and value, so later requests with the same
			// parts return this same instance.
			xmlName = new XmlName( ns, prefix, local );
			cache.put( xmlName, xmlName );
		}
		return xmlName;
	}
}
