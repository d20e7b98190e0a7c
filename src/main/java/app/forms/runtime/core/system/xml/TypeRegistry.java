package app.forms.runtime.core.system.xml;

/**
 * The root of the schema type hierarchy: the one anyType instance every type derives from
 * (its parent chain ends there).
 */
final class TypeRegistry
{
    private static SchemaType rootType;

    private TypeRegistry()
    {
    }

    /**
     * Synchronized, so concurrent first calls build only one root and every caller gets the same
     * instance.
     */
    public static synchronized SchemaType getRootType()
    {
        if (rootType == null)
        {
            SchemaType type = new SchemaType();
            type.setName("anyType");
            type.qualifiedName = new QName("anyType", "http://www.w3.org/2001/XMLSchema");
            // Stored only after its names are set, so no caller sees a half-built root.
            rootType = type;
        }
        return rootType;
    }
}
