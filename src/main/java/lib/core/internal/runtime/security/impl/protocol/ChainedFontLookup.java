/*
 * Forwards each dispatch call to every Dispatcher in the owner's items list, in order, and returns
 * only the last one's result.
 */
package lib.core.internal.runtime.security.impl.protocol;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.CertificateInfo;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.CertificateList;

import java.util.Iterator;

final class ChainedFontLookup extends Dispatcher {
    private CacheInitializer owner;

    ChainedFontLookup(CacheInitializer outer) {
        this.owner = outer;
    }

    @Override
    public final CertificateInfo dispatch(CertificateList chain, CertificateInfo trustedIssuer, String authType, CertificateList authorities) {
        CertificateInfo selected = null;
        // With an empty list nothing is called and null is returned.
        for (Iterator iterator = owner.items.iterator(); iterator.hasNext();) {
            Dispatcher dispatcher = (Dispatcher) iterator.next();
            selected = dispatcher.dispatch(chain, trustedIssuer, authType, authorities);
        }
        return selected;
    }
}
