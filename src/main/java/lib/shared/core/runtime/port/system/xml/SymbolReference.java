/*
 * Holds an owner exception, a name and an index set at construction inside the package; owner and
 * index have getters, while the name has none.
 */
package lib.shared.core.runtime.port.system.xml;

public class SymbolReference extends app.forms.common.runtime.interop.system.core.ConvertibleValue {
    private InvalidOccurrenceException owner;
    private String name;
    private int index;

    SymbolReference(InvalidOccurrenceException owner, String name, int index) {
        this.owner = owner;
        this.name = name;
        this.index = index;
    }

    public InvalidOccurrenceException getOwner() {
        return owner;
    }

    public int getIndex() {
        return index;
    }

}
