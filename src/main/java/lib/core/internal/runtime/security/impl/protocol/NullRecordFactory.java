/*
 * Session lookup that ignores the record layer passed to its constructor and returns null from
 * lookup for every certificate and algorithm name.
 */
package lib.core.internal.runtime.security.impl.protocol;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.CertificateInfo;
import app.forms.dotnet.runtime.system.crypto.AsymmetricAlgorithm;

final class NullRecordFactory extends SessionLookup {
    NullRecordFactory(RecordLayer sessionDictionary) {
        super();
    }

    @Override
    public final AsymmetricAlgorithm lookup(CertificateInfo fCertificate,
            String requestedAlgorithm) {
        return null;
    }
}
