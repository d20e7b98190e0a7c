/*
 * Holds an entity reference's names, ids, base URI and value, and fetches that value through an
 * entity table. resolve turns the entity name into a URI once and caches it together with the
 * resolved expression; loadValue then reads the entity text through that expression and records it
 * in the context's name table keyed by the resolved URI. setResolver and setEntityName must come
 * before the first resolve, since the cached result is never recomputed.
 */
package app.forms.runtime.core.system.xml;

import app.imaging.engine.image.internal.runtime.exceptions.InvalidFormatException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.Uri2;
import app.forms.runtime.platform.io.AbstractStream;

class SchemaEntityReference extends ParserNode
{
    private EntityTable resolver;
    private String publicId;
    private String baseUri;
    private String schemaName;
    private String cachedValue;
    private String value;
    private String entityName;
    private Uri2 expression;

    protected SchemaEntityReference(BlockCopier lvContext)
    {
        initialize(lvContext);
    }

    // Resolves the entity name against the source URI; the result is cached
    public final String resolve()
    {
        if (cachedValue == null)
        {
            String newValue;
            // Without a resolver or a non-empty entity name the source URI itself is the result,
            // and expression is not set.
            if (resolver == null || entityName == null || entityName.length() == 0)
            {
                newValue = getSourceUri();
            }
            else
            {
                Uri2 resolved = null;
                try
                {
                    // An empty or malformed source URI leaves the base null, so the name is
                    // resolved without one.
                    if (getSourceUri() != null && getSourceUri().length() > 0)
                        resolved = new Uri2(getSourceUri());
                }
                catch (InvalidFormatException ignored)
                {
                }
                expression = resolver.resolveUri(resolved, entityName);
                // A name the resolver cannot map gives the empty string, which loadValue treats as
                // having no content.
                newValue = (expression != null) ? expression.toString() : StringUtils2.EMPTY;
            }
            cachedValue = newValue;
        }
        return cachedValue;
    }

    public final void setEntityName(String newName)
    {
        entityName = newName;
    }

    public final void setResolver(EntityTable newResolver)
    {
        resolver = newResolver;
    }

    public final String getPublicId()
    {
        return publicId;
    }

    /**
     * Set the value of this entity
     *
     */
    public final void setValue(String newValue)
    {
        value = newValue;
    }

    /**
     * Set the base Uri of this entity
     *
     */
    public final void setBaseUri(String newBaseUri)
    {
        baseUri = newBaseUri;
    }

    /**
     * Get the value of this entity
     *
     */
    public final String getValue()
    {
        return value;
    }

    /**
     * Returns the schemaName of this entity reference.
     *
     */
    public final String getSchemaName()
    {
        return schemaName;
    }

    /**
     * Returns the baseUri of this entity reference.
     *
     */
    public final String getBaseUri()
    {
        return baseUri;
    }

    /**
     * Set the schemaName of this entity reference.
     *
     */
    public final void setSchemaName(String newSchemaName)
    {
        schemaName = newSchemaName;
    }

    /*
     * Get the entity name
     *
     */
    public final String getEntityName()
    {
        return entityName;
    }

    public final void setPublicId(String newPublicId)
    {
        publicId = newPublicId;
    }

    public final void loadValue()
    {
        AbstractStream stm;
        EntityTextReader retVal;

        // An empty resolved URI gives an empty value without asking the resolver for anything.
        if (StringUtils2.equalsSafe(resolve(), StringUtils2.EMPTY))
        {
            value = StringUtils2.EMPTY;
            return;
        }
        if (getContext().getNameTable().containsKey(resolve()))
        {
            value = (String)getContext().getNameTable().get(resolve());
        }
        stm = null;
        try
        {
            // The resolver is asked for a stream; any other returned type leaves stm null, and the
            // text reader is built without a stream.
            Object entity = resolver.getEntity(expression, null, Conversions.getTypeInfo(AbstractStream.class));
            if (entity instanceof AbstractStream)
                stm = (AbstractStream)entity;
            retVal = new EntityTextReader(resolve(), stm, getContext().getOwner());
            value = retVal.readContent();

            // Each loaded value is stored under its resolved URI, and the table size caps the
            // loads: once the table holds more than 256 entries this load throws.
            getContext().getNameTable().put(resolve(), value);

            //the counter is total external entities count
            if (getContext().getNameTable().size() > 256)
                throw new InvalidStateException("The total amount of external entities exceeded the allowed number.");
        }
        catch (ManagedException e)
        {
            // A failed load leaves an empty value instead of passing the exception on.
            value = StringUtils2.EMPTY;
        }
        finally
        {
            // The stream is closed whether reading succeeded or not.
            if (stm != null)
                stm.close();
        }
    }
}
