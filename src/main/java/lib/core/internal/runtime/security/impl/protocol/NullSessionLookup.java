/*
 * Dispatcher whose dispatch returns null for every input, so no certificate is selected whatever
 * lists, certificate info or domain are passed.
 */
package lib.core.internal.runtime.security.impl.protocol;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.CertificateInfo;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.CertificateList;

final class NullSessionLookup extends Dispatcher
{
	NullSessionLookup(RecordLayer layer)
	{

	}

	@Override
	public final CertificateInfo dispatch(CertificateList certs1, CertificateInfo certInfo, String domain, CertificateList certs2)
	{
		return null;
	}
}
