/*
 * Map of notation declarations keyed by name and tied to the owner given at construction.
 * addNotation refuses a name already present with InvalidStateException, and it initializes the
 * declaration with the owner before storing it. getNotation returns null when the name is absent
 * or maps to something other than a NotationDeclaration.
 */
package app.forms.runtime.core.system.xml;

import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class DocumentTypeNotations extends NamedDeclarationMap
{

    public DocumentTypeNotations(BlockCopier owner)
    {
        super(owner);
    }

    public final NotationDeclaration getNotation(String name)
    {
        Object obj = getItem(name);
        if (obj instanceof NotationDeclaration)
            return (NotationDeclaration) obj;
        else
            return null;
    }

    public final void addNotation(String name, NotationDeclaration value)
    {
        if (containsKey(name))
            throw new InvalidStateException(StringUtils2.format("Notation "
                    + "declaration for {0} was already added.", name));
        value.initialize(getOwner());
        putItem(name, value);
    }
}
