package app.forms.runtime.core.system.xml;

import java.util.ArrayList;

/**
 * The schemas a reader made with ParserOptions validates against; ParserOptions.getCache makes a
 * fresh, empty set after each reset. Nothing in the port adds schemas to it yet.
 */
public final class ParseCache
{
    /**
     * Private and with no adder in this class, so getCount of any instance is 0.
     */
    private final ArrayList<Object> schemas = new ArrayList<>();

    /** The number of schemas in the set. */
    public int getCount()
    {
        return schemas.size();
    }
}
