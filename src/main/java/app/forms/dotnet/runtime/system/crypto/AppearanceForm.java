package app.forms.dotnet.runtime.system.crypto;

import java.util.ArrayList;
import java.util.List;

/**
 * The port's OidCollection: object identifiers in the order they were added (for example the
 * key purposes of an extended key usage extension), walked by CollectionEnumerator.
 */
public final class AppearanceForm {
    private final List<Oid> items = new ArrayList<Oid>();

    /** Adds the identifier and returns its index. */
    public int add(Oid oid) {
        this.items.add(oid);
        return this.items.size() - 1;
    }

    public int size() {
        return this.items.size();
    }

    public Oid elementAt(int index) {
        return this.items.get(index);
    }

    public CollectionEnumerator getEnumerator() {
        return new CollectionEnumerator(this);
    }
}
