package app.forms.runtime.core.system.xml;

/**
 * One attribute definition of a DTD attribute-list declaration: the attribute's name (key) and
 * its default value (null when the attribute has none, as for #REQUIRED and #IMPLIED).
 */
final class ElementDecl extends ParserNode
{
    private String defaultValue;

    /**
     * The key is the node name, so the name set on the node is what ElementDecls looks up and
     * deduplicates by.
     */
    public String getKey()
    {
        return getName();
    }

    public String getValue()
    {
        return defaultValue;
    }

    public void setValue(String value)
    {
        defaultValue = value;
    }
}
