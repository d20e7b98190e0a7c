/*
 * Supplies a DctTransform whose resolve returns null for every certificate and key name; the
 * SessionOwner given to the constructor is not kept.
 */
package app.forms.runtime.lib.protocol.ssl.engine.client.session;

import app.forms.runtime.lib.system.security.cryptography.CertificateTypes.PkcsCertificate;
import app.forms.runtime.core.system.security.cryptography.KeyedAlgorithm;

final class NullResolver extends DctTransform
{
    NullResolver(final SessionOwner owner) {
    }
    
    @Override
    public final KeyedAlgorithm resolve(final PkcsCertificate context, final String keyName) {
        return null;
    }
}
