package app.forms.runtime.lib.protocol.ssl.engine.client.session;

import app.forms.runtime.lib.system.security.cryptography.CertificateTypes.PkcsCertificate;
import app.forms.runtime.core.system.security.cryptography.KeyedAlgorithm;

/**
 * Picks the private key that belongs to a client certificate for the given target host; null
 * means no key is offered.
 */
public abstract class DctTransform
{
    public abstract KeyedAlgorithm resolve(final PkcsCertificate certificate, final String targetHost);
}
