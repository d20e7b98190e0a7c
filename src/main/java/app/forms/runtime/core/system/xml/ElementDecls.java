package app.forms.runtime.core.system.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * A DTD attribute-list declaration (<!ATTLIST element ...>): the attribute definitions declared
 * for one element name, in declaration order. A later definition of an attribute already
 * declared is ignored, as XML 1.0 says.
 */
final class ElementDecls extends ParserNode
{
    private final List<ElementDecl> definitions = new ArrayList<ElementDecl>();

    public List<ElementDecl> getDefinitions()
    {
        return definitions;
    }

    public ElementDecl get(int index)
    {
        return definitions.get(index);
    }

    /** The definition of the named attribute, or null. */
    public ElementDecl get(String name)
    {
        for (ElementDecl decl : definitions)
        {
            // A linear scan keeps declaration order without a map. name must not be null, since
            // equals is called on it.
            if (name.equals(decl.getKey()))
                return decl;
        }
        return null;
    }

    public void add(ElementDecl decl)
    {
        // Only the first definition of a name is kept. A duplicate returns before initialize, so
        // it never gets the context.
        if (get(decl.getKey()) != null)
            return;
        decl.initialize(getContext());
        definitions.add(decl);
    }
}
