package app.forms.core.runtime.system.net;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.CertificateInfo;

final class RetryDecider implements AuthHandler 
{
	@Override
	public final boolean shouldApply(ProxyConnection tunnel, CertificateInfo sslSocket, ProxyRegistry proxy, int errorCode) 
	{
		// A server certificate validation callback in RequestDefaults (which then decides) means acceptance, whatever the
		// code.
		if (RequestDefaults.getFallbackPolicy() != null)
			return true;

		if (errorCode == 0)
			return true;

		return false;
	}
}
