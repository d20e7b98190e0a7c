/*
 * Resolves a certificate's key for a host by querying a list of lookup providers.
 */
package lib.core.internal.runtime.security.impl.protocol;

import app.forms.dotnet.runtime.system.crypto.AsymmetricAlgorithm;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.CertificateInfo;

final class CompositeLookup extends SessionLookup {
    private LookupProviders providers;

    CompositeLookup(LookupProviders providers) {
        this.providers = providers;
    }

    @Override
    public final AsymmetricAlgorithm lookup(CertificateInfo certInfo, String targetHost) {
        AsymmetricAlgorithm key = null;
        // Every provider is queried and each result overwrites the last, so the final provider's
        // answer is returned even if it is null; an empty list yields null.
        for (SessionLookup lookup : this.providers.items) {
            key = lookup.lookup(certInfo, targetHost);
        }
        return key;
    }
}
