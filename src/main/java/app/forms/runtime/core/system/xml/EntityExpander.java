/*
 * Expands references of the form &name; inside an entity's text, looking each name up through the
 * context's type lookup and expanding it recursively before splicing its text in. getText builds
 * the text lazily and then runs expandEntities; hasEntityReferences forces the expansion before it
 * reports. The expanding flag catches a cycle during one walk. Once expanded is set, later calls
 * only check the caller's processedEntities path against the names collected here.
 */
package app.forms.runtime.core.system.xml;

import lib.runtime.core.internal.compat.system.collections.ObjectArrayList;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class EntityExpander extends SchemaEntityReference
{
    /**
     * Set when this entity, or any entity it looks up, has an entity name.
     */
    private boolean hasEntities;
    private boolean expanded;
    private String text;
    /**
     * Names of references found here that are neither character references nor predefined, plus
     * every name collected by the entities they expand into.
     */
    private ObjectArrayList entityNames = new ObjectArrayList();
    private String baseUri2;
    private boolean expanding;

    /**
     * Initializes a new instance of the EntityExpander class.
     */
    EntityExpander(BlockCopier context)
    {
        super(context);
    }

    public final void expandEntities(ObjectArrayList processedEntities)
    {
        String value = getText();
        if (getEntityName() != null) hasEntities = true;
        // Re-entering while still expanding means the walk came back here through this entity's
        // own references.
        if (expanding)
        {
            throw createException("Entity recursion was found.");
        }
        expanding = true;
        // Already expanded: fail if any entity on the caller's path appears among the collected
        // names, otherwise clear the flag and return.
        if (expanded)
        {
            for (Object entityName : processedEntities)
                if (entityNames.contains(entityName))
                    throw createException(StringUtils2.format("Nested entity was found between {0} and {1}", entityName, getName()));
            expanding = false;
            return;
        }
        int startIndex = 0;
        int length = value.length();
        char Char;
        for (int i = 0; i < length; i++)
        {
            Char = value.charAt(i);
            if (Char == '&')
            {
                // startIndex points one past the last '&', so it is at least 1 there; zero means
                // no reference is open.
                startIndex = (i + 1);
            }
            else if (Char == ';' && startIndex != 0)
            {
                // The name runs from startIndex for i - startIndex characters; in "a&ab;c", '&' at
                // 1 and ';' at 4 give "ab".
                String entityName = StringUtils2.substringRange(value, startIndex, (i - startIndex));
                if (entityName.length() == 0)
                {
                    throw createException("Entity reference name is missing.");
                }

                // References starting with '#' and predefined entities (a negative lookup result)
                // are left in place.
                if (entityName.charAt(0) != '#' && lib.shared.core.runtime.port.system.xml.XmlChars.getPredefinedEntity(entityName) < 0)
                {
                    entityNames.add(entityName);
                    EntityExpander entity = getContext().getTypeLookup().lookup(entityName);
                    if (entity != null)
                    {
                        if (entity.getEntityName() != null) hasEntities = true;
                        // This entity's name stays on the path only while the child expands, so
                        // nesting through it can be detected.
                        processedEntities.add(getName());
                        entity.expandEntities(processedEntities);
                        for (Object childEntity : entity.entityNames)
                        {
                        	entityNames.add(childEntity);
                        }
                        processedEntities.removeItem(getName());

                        // Step back onto the '&' and replace the reference with the child's text;
                        // the removed span is the name plus '&' and ';'. For example, "a&ab;c"
                        // with child text "Z" becomes "aZc".
                        startIndex--;
                        value = StringUtils2.insertAt(
                                StringUtils2.removeRange(value, startIndex, (entityName.length() + 2)),
                            startIndex, entity.getText());
                        // In that example i drops from 4 to 1, which is the inserted text's start,
                        // before the loop increments it. length is then refreshed for the new
                        // value.
                        i -= (entityName.length() + 1);
                        length = value.length();

                    }
                    startIndex = 0;
                }
            }
        }
        // A startIndex still nonzero after the scan is registered with the context as a schema
        // error rather than thrown.
        if (startIndex != 0)
        {
            getContext().registerIdentity(new app.forms.core.internal.platform.compat.system.schema.SchemaException("Invalid reference character '&' is specified.",
                        getLineNumber(), getLinePosition(), null, getBaseUri(), null));
        }
        expanded = true;
        expanding = false;
    }

    public final void setBaseUri2(String value)
    {
        baseUri2 = value;
    }

    public final String getBaseUri2()
    {
        return baseUri2;
    }

    /**
     * Expansion runs lazily on first query.
     */
    public final boolean hasEntityReferences()
    {
        if (!expanded)
        {
            expandEntities(new ObjectArrayList());
        }
        return hasEntities;
    }

    public final String getText()
    {
        // With all three values null, the result is empty and is neither cached nor expanded.
        if (getPublicId() == null && getEntityName() == null && getValue() == null) return StringUtils2.EMPTY;
        if (text == null)
        {
            // A set baseUri2 makes the text empty.
            if (baseUri2 != null) text = "";
            else if (getEntityName() != null && !StringUtils2.equalsSafe(getEntityName(), StringUtils2.EMPTY)) text = getSchemaName();
            else
            {
                text = getSchemaName();
                if (text == null)
                {
                    text = StringUtils2.EMPTY;
                }
            }
            // Expansion runs only when the text is first built; it throws on recursion or nesting.
            expandEntities(new ObjectArrayList());
        }
        return text;
    }
}
