/*
 * Holds a local name and a namespace URI, with null mapped to empty, and precomputes their hash.
 * Equality compares the hash, then the local part, then the namespace. The two static parse
 * helpers split a "prefix:local" string and resolve the prefix, one through a ValidationContext
 * and one through a stream reader.
 */
package app.forms.runtime.core.system.xml;

@app.forms.core.runtime.annotations.TypeMarker
public class QName
{
	/**
	 * Shared instance whose local part and namespace are both empty.
	 */
	public static QName EMPTY = new QName();
	
	private String localPart;
	private String namespaceUri;
	private int hash;
	
	public QName()
	{
		this(app.forms.common.runtime.interop.system.core.StringUtils2.EMPTY, app.forms.common.runtime.interop.system.core.StringUtils2.EMPTY);
	}
	
	public QName(String localName)
	{
		this(localName, app.forms.common.runtime.interop.system.core.StringUtils2.EMPTY);
	}
	
	public QName(String localName, String namespaceUri)
	{
		if (localName == null)
		{
			localName = app.forms.common.runtime.interop.system.core.StringUtils2.EMPTY;
		}
		this.localPart = localName;
		this.namespaceUri = namespaceUri == null ? app.forms.common.runtime.interop.system.core.StringUtils2.EMPTY : namespaceUri;
		// The hash is the XOR of the two parts' hashes, computed once, so ("a", "a") hashes to 0
		// because equal hashes cancel.
		this.hash = localName.hashCode() ^ this.namespaceUri.hashCode();
	}
	
	public static boolean isEqual(QName a, QName b)
	{
		if (a == b)
		{
			return true;
		}
		if (a != null && b != null)
		{
			// Matching the cached hash first lets most unequal names fail without a string
			// compare.
			if (a.hash == b.hash && a.localPart.equals(b.localPart))
			{
				return a.namespaceUri.equals(b.namespaceUri);
			}
		}
		return false;
	}
	
	static QName parse(String name, ValidationContext resolver, boolean required)
	{
		// A name without ':' gets an empty prefix that is still resolved, so a default namespace
		// from the resolver applies; "x:item" splits into prefix "x" and local part "item".
		int sep = app.forms.common.runtime.interop.system.core.StringUtils2.indexOfChar(name, ':');
		String prefix;
		if (sep < 0)
		{
			prefix = app.forms.common.runtime.interop.system.core.StringUtils2.EMPTY;
		} else
		{
			prefix = app.forms.common.runtime.interop.system.core.StringUtils2.substringRange(name, 0, sep);
		}
		if (sep >= 0)
		{
			name = app.forms.common.runtime.interop.system.core.StringUtils2.substringFrom(name, sep + 1);
		}
		String ns = resolver.getUri(prefix);
		// An unknown non-empty prefix is an error, while an unknown empty prefix simply means no
		// namespace.
		if (ns == null)
		{
			if (prefix.length() > 0)
			{
				throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("Invalid qualified name.");
			}
			ns = app.forms.common.runtime.interop.system.core.StringUtils2.EMPTY;
		}
		return new QName(name, ns);
	}
	
	static QName parseWith(String name, AbstractXmlStreamReader xr)
	{
		int idx = app.forms.common.runtime.interop.system.core.StringUtils2.indexOfChar(name, ':');
		// Unprefixed names take no namespace here, unlike parse, which resolves the empty prefix.
		if (idx < 0)
		{
			return new QName(name);
		}
		String p = idx < 0 ? app.forms.common.runtime.interop.system.core.StringUtils2.EMPTY : app.forms.common.runtime.interop.system.core.StringUtils2.substringRange(name, 0, idx);
		String ns = xr.getNamespaceOfPrefix(p);
		// The idx > 0 test lets a leading ':' through with an empty prefix; ns may then stay null,
		// which the constructor turns into empty.
		if (ns == null && idx > 0)
		{
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("Invalid qualified name.");
		}
		if (idx >= 0)
		{
			name = app.forms.common.runtime.interop.system.core.StringUtils2.substringFrom(name, idx + 1);
		}
		return new QName(name, ns);
	}
	
	public static boolean notEqual(QName a, QName b)
	{
		return !isEqual(a, b);
	}
	
	public boolean isEmpty()
	{
		return localPart.length() == 0 && namespaceUri.length() == 0;
	}
	
	public String getLocalPart()
	{
		return localPart;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		return isEqual(this, obj instanceof QName ? (QName) obj : null);
	}
	
	@Override
	public int hashCode()
	{
		return hash;
	}
	
	public String getNamespaceURI()
	{
		return namespaceUri;
	}
	
	@Override
	public String toString()
	{
		// The namespace and local part are joined with ':', so ("item", "urn:x") prints as
		// "urn:x:item".
		if (app.forms.common.runtime.interop.system.core.StringUtils2.equalsSafe(namespaceUri, app.forms.common.runtime.interop.system.core.StringUtils2.EMPTY))
		{
			return localPart;
		}
		return app.forms.common.runtime.interop.system.core.StringUtils2.concatAll(namespaceUri, ":", localPart);
	}
}
