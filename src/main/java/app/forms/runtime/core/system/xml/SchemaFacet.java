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

    /**
     * Reads the boolean "fixed" attribute the reader stands on (xs:boolean: true, false, 1, 0,
     * surrounding white space allowed); a bad value gives false and leaves the error in error[0].
     */
    static boolean readFixed(AbstractXmlStreamReader reader, app.imaging.engine.image.internal.runtime.exceptions.ManagedException[] error)
    {
        // Cleared first, so a valid value never leaves an earlier error in place.
        error[0] = null;
        // The attribute's value comes from getNamespaceUri; a missing value counts as empty, and
        // so as an error.
        String text = reader.getNamespaceUri();
        String s = text == null ? "" : text.trim();
        // The match is case-sensitive, so "TRUE" or "False" is rejected.
        if ("true".equals(s) || "1".equals(s))
            return true;
        if (!"false".equals(s) && !"0".equals(s))
            error[0] = new app.imaging.engine.image.internal.runtime.exceptions.FormatException(s + " is not a valid boolean");
        return false;
    }

    /** The flag bit of this facet kind (for example 16 for enumeration). */
    abstract int getKind();
}
