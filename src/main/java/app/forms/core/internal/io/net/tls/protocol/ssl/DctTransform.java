package app.forms.core.internal.io.net.tls.protocol.ssl;

import app.forms.runtime.core.system.security.cryptography.KeyedAlgorithm;
import app.forms.core.engine.runtime.common.document.model.session.PkcsCertificate;

/**
 * Picks the private key that belongs to a client certificate for the given target host; null
 * means no key is offered. AlphaInfo chains several of them and keeps the last answer.
 */
abstract class DctTransform {
	public abstract KeyedAlgorithm lookup(PkcsCertificate certificate, String targetHost);
}
