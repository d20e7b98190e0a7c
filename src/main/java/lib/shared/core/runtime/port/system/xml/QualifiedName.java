/*
 * Holds a local name, prefix and namespace, with a hash fixed from the prefix and local name.
 * Equality needs equal hashes and isSameReference true for each of the three parts.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.ByteStream;
final class QualifiedName
{

  public QualifiedName(String _ncName, String preFix, String _ns)
  {
      setParts(_ncName, preFix, _ns);
  }

  public final String resolveString(NameResolver resolver)
  {
      // The first resolved string is cached, so later calls return it and never consult the
      // resolver they are passed.
      if(resolved == null)
      resolved = resolver.resolve(localName, prefix);
      return resolved;
  }

  public final void setParts(String _ncName, String preFix, String _ns)
  {
      localName = _ncName;
      prefix = preFix;
      namespaceUri = _ns;
      // The prefix and local name must not be null, since both are read here; the namespace is
      // left out of the hash, and an empty local name adds nothing.
      hash = preFix.hashCode() + (_ncName.length() <= 0 ? 0 : _ncName.hashCode());
  }

  @Override
  public final boolean equals(Object another)
  {
      QualifiedName otherName = (another instanceof QualifiedName) ? (QualifiedName) another : null;
      if(otherName == null || otherName.hash != this.hash)
      return false;
      return app.forms.runtime.core.system.ByteStream.isSameReference(otherName.prefix, this.prefix) && app.forms.runtime.core.system.ByteStream.isSameReference(otherName.namespaceUri, this.namespaceUri) && app.forms.runtime.core.system.ByteStream.isSameReference(otherName.localName, this.localName); 
  }

  @Override
  public final int hashCode()
  {
      return hash;
  }

  /** Gives the text a prefixed name stands for, e.g. its namespace-qualified form. */
  interface NameResolver
  {
      String resolve(String localName, String prefix);
  }

  public String localName;
  public String prefix;
  public String namespaceUri;
  private String resolved;
  private int hash;
}
