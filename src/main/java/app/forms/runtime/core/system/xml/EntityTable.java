package app.forms.runtime.core.system.xml;

import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.common.runtime.interop.system.core.Uri2;

/**
 * Finds external resources for the XML readers (external entities, DTDs, schemas): makes an
 * absolute URI from a base and a relative reference, and opens what that URI names.
 * DocumentImpl and ParserOptions use the default EntityTableImpl.
 */
public abstract class EntityTable
{
    /** The absolute URI of relativeUri against baseUri (which may be null). */
    public Uri2 resolveUri(Uri2 baseUri, String relativeUri)
    {
        // With no base, relativeUri alone makes the URI; with a base, it is resolved against that
        // base.
        return baseUri == null ? new Uri2(relativeUri) : new Uri2(baseUri, relativeUri);
    }

    /** Opens the resource at absoluteUri as an object of the asked type (a stream), or fails. */
    public abstract Object getEntity(Uri2 absoluteUri, String role, TypeWrapper ofObjectToReturn);
}
