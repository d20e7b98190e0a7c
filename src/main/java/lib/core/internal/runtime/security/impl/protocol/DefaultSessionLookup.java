/*
 * Finds the key for a certificate by casting the CertificateInfo to KeyedCertificate; when that
 * yields a holder its key is returned, otherwise null.
 */
package lib.core.internal.runtime.security.impl.protocol;

import app.forms.dotnet.runtime.system.crypto.AsymmetricAlgorithm;
import app.forms.core.common.lang.base.types.Conversions;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.CertificateInfo;

final class DefaultSessionLookup extends SessionLookup
{
	DefaultSessionLookup(RequestTask handler)
	{

	}

	@Override
	public final AsymmetricAlgorithm lookup(CertificateInfo certInfo, String domain)
	{
		// The domain string plays no part in the lookup; only the certificate's type and its held
		// key decide the result.
		KeyedCertificate keyHolder = Conversions.castNullable(certInfo, KeyedCertificate.class);

		if (keyHolder != null)
		{
			return keyHolder.getKey();
		}

		return null;
	}
}
