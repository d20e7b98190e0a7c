package app.forms.runtime.core.system.xml;

import lib.shared.core.runtime.port.system.xml.XmlChars;

/**
 * Base of the identity constraints of an element (xs:key, xs:unique, xs:keyref): the name, the
 * qualified name it gets in the schema's target namespace, the selector that picks the
 * constrained elements and the fields whose values identify each of them.
 */
public class IdentityConstraint extends DocumentNodeBuilder
{
    private String name;
    private QName qualifiedName = QName.EMPTY;
    private IdentityPath selector;
    private final java.util.ArrayList<IdentityPath> fields = new java.util.ArrayList<IdentityPath>();

    public String getName()
    {
        return name;
    }

    public void setName(String value)
    {
        name = value;
    }

    public QName getQualifiedName()
    {
        return qualifiedName;
    }

    public IdentityPath getSelector()
    {
        return selector;
    }

    public void setSelector(IdentityPath value)
    {
        selector = value;
    }

    /**
     * The live list is returned; callers add fields to it directly.
     */
    public java.util.ArrayList<IdentityPath> getFields()
    {
        return fields;
    }

    /**
     * Checks the name (a valid NCName, not yet taken in the schema, where it is then registered),
     * the selector (present and valid) and the fields (at least one, each valid). Returns the
     * number of errors found.
     */
    @Override
    int checkAttributes(ErrorReporter reporter, BackgroundModeRecord schema)
    {
        // The count starts afresh on each call.
        errorCount = 0;
        if (name == null)
            error(reporter, "Name must be present");
        else if (!XmlChars.isNCName(name))
            error(reporter, "Name is not valid NCName");
        else
        {
            // The key joins the name with the target namespace, so one name may serve in two
            // namespaces. A duplicate leaves the first constraint in the table; this one is only
            // reported. Registration stands even if the selector or fields then fail.
            qualifiedName = new QName(name, schema.getTargetNamespace());
            if (schema.getNamedIdentities().containsKey(qualifiedName))
                error(reporter, "There is already same named identity constraint in this namespace.");
            else
                schema.getNamedIdentities().put(qualifiedName, this);
        }
        if (selector == null)
            error(reporter, "Selector must be present");
        else
            errorCount += selector.checkAttributes(reporter, schema);
        // Fields are checked only when name and selector pass, so a bad selector hides field
        // errors.
        if (errorCount > 0)
            return errorCount;
        if (fields.isEmpty())
            error(reporter, "atleast one field value must be present");
        else
            for (IdentityPath field : fields)
                errorCount += field.checkAttributes(reporter, schema);
        return errorCount;
    }
}
