/*
 * Dispatcher that selects a certificate by position: dispatch returns the first entry of the first
 * list when that list is non-null and non-empty, otherwise null.
 */
package lib.core.internal.runtime.security.impl.protocol;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.CertificateInfo;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.CertificateList;

final class FirstSessionLookup extends Dispatcher
{
	FirstSessionLookup(RequestTask handler)
	{

	}

	@Override
	public final CertificateInfo dispatch(CertificateList certs1, CertificateInfo certInfo, String domain, CertificateList certs2)
	{
		// For example, a first list of two certificates yields the one at index 0, whatever the
		// other arguments hold.
		if (certs1 != null && certs1.size() != 0)
		{
			return certs1.get(0);
		}

		return null;
	}
}
