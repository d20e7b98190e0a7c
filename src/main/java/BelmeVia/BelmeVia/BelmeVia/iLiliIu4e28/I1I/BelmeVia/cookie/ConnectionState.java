package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.common.runtime.interop.system.core.Uri2;

/**
 * An HTTP or HTTPS request for one address (the .NET HttpWebRequest), made by ContextFactory. The
 * authentication modules (BasicAuthenticator, DigestProvider, DigestVerifier) ask the credentials
 * for this address and key their caches by it.
 */
public class ConnectionState extends RequestFactory
{
	private final Uri2 address;
	// The decompression a response body gets (the .NET AutomaticDecompression): bit 1 gzip, bit 2
	// deflate. Nothing sets it, so bodies are handed on as they come.
	private int decompression;

	ConnectionState(Uri2 address)
	{
		this.address = address;
	}

	/**
	 * The address the request is sent to.
	 */
	public Uri2 getComponentData()
	{
		return address;
	}

	/**
	 * The decompression methods applied to a response body: 1 for gzip, 2 for deflate.
	 */
	public int getFlags()
	{
		return decompression;
	}
}
