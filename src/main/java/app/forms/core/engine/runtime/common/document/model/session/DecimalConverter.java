/*
 * Walks the CertificateExtension elements of a NodeList2 by index, casting each as it is returned.
 * position holds the index of the last element handed out, so starting at -1 makes the first next
 * return element 0, and reset returns to that state.
 */
package app.forms.core.engine.runtime.common.document.model.session;

import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import lib.shared.core.runtime.port.system.xml.NodeList2;

import java.util.NoSuchElementException;

/**
 * The port's X509ExtensionEnumerator: walks the extensions of an ExtensionSet in order; reset
 * starts over before the first one.
 */
public final class DecimalConverter implements ResettableIterator<CertificateExtension> {
    private final NodeList2 extensions;
    private int position = -1;

    DecimalConverter(NodeList2 extensions) {
        this.extensions = extensions;
    }

    @Override
    public boolean hasNext() {
        // The size is read on every call, so the bound follows the list's current length.
        return this.position + 1 < this.extensions.size();
    }

    @Override
    public CertificateExtension next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        this.position++;
        return (CertificateExtension) this.extensions.get(this.position);
    }

    @Override
    public void reset() {
        this.position = -1;
    }
}
