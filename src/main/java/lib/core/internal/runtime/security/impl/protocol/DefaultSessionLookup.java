package lib.core.internal.runtime.security.impl.protocol;

import app.forms.dotnet.runtime.system.crypto.AsymmetricAlgorithm;
import app.forms.core.common.lang.base.types.Conversions;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.CertificateInfo;
import app.forms.runtime.core.system.security.cryptography.KeyHolder;

final class DefaultSessionLookup extends SessionLookup
{
	DefaultSessionLookup(RequestTask handler)
	{

	}

	@Override
	public final AsymmetricAlgorithm lookup(CertificateInfo certInfo, String domain)
	{
		KeyHolder keyHolder = Conversions.castNullable(certInfo, KeyHolder.class);

		if (keyHolder != null)
		{
			return keyHolder.getKey();
		}

		return null;
	}
}
