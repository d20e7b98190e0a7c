/*
 * Base type for strategies that map certificate info and a string to an AsymmetricAlgorithm; each
 * subclass supplies lookup.
 */
package lib.core.internal.runtime.security.impl.protocol;

import app.forms.imaging.core.NamedOption;
import app.forms.dotnet.runtime.system.crypto.AsymmetricAlgorithm;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.CertificateInfo;

public abstract class SessionLookup extends NamedOption
{
	/**
	 * A null result is possible, as DefaultSessionLookup returns null when the certificate holds
	 * no key.
	 */
	public abstract AsymmetricAlgorithm lookup(CertificateInfo certInfo, String key);
}
