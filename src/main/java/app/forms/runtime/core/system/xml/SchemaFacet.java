package app.forms.runtime.core.system.xml;

/**
 * Base of the facets of a simple type restriction (enumeration, length, pattern ...): the facet's
 * value as written, whether it is fixed, and the flag bit that names the facet kind.
 */
public abstract class SchemaFacet extends DocumentNodeBuilder
{
    private String value;
    private boolean fixed;

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public boolean isFixed()
    {
        return fixed;
    }

    public void setFixed(boolean fixed)
    {
        this.fixed = fixed;
    }

    /** The flag bit of this facet kind (for example 16 for enumeration). */
    abstract int getKind();
}
