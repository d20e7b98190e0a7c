package app.forms.core.engine.runtime.common.document.model.session;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The certificate path PathValidator builds: one FlagTable per certificate, end entity first, in
 * the order the certificates were added.
 */
public class AbstractElement implements Iterable<FlagTable> {
    private final ArrayList<FlagTable> elements = new ArrayList<FlagTable>();

    /**
     * Appends a new element for the certificate and returns its position.
     */
    public int add(FlagOwner certificate) {
        // Duplicates are not refused; callers use contains first if they need that.
        elements.add(new FlagTable(certificate));
        // The position is the new last index, so the first certificate added is at 0.
        return elements.size() - 1;
    }

    /**
     * True when an element of the path holds a certificate equal to this one.
     */
    public boolean contains(FlagOwner certificate) {
        for (FlagTable element : elements) {
            // A null certificate matches an element whose getParent is null; any other is compared
            // with equals.
            if (certificate == null ? element.getParent() == null : certificate.equals(element.getParent())) {
                return true;
            }
        }
        return false;
    }

    public FlagTable get(int index) {
        return elements.get(index);
    }

    public int size() {
        return elements.size();
    }

    public void clear() {
        elements.clear();
    }

    @Override
    public Iterator<FlagTable> iterator() {
        return elements.iterator();
    }
}
