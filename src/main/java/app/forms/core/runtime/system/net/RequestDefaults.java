/*
 * Keeps the defaults as static fields behind static getters; only the certificate policy is
 * created lazily, under the class lock.
 */
package app.forms.core.runtime.system.net;

import lib.core.internal.runtime.security.impl.protocol.PeerVerifier;

/**
 * Process-wide settings that every HTTPS request starts from (the .NET ServicePointManager's
 * security settings): the TLS protocol flags offered, whether the server certificate's
 * revocation list is checked, the certificate policy that judges the server certificate's
 * status code, and the validation callback that, when set, decides instead of the policy.
 */
public final class RequestDefaults
{
	/** SSL 3.0 (0x30) and TLS 1.0 (0xC0), the protocols offered unless told otherwise. */
	private static int defaultFlags = 0x30 | 0xC0;
	/**
	 * Starts false, so getCheckCertificateRevocation reports false unless the field changes.
	 */
	private static boolean checkRevocation = false;
	/**
	 * Null until getValidator first runs; that one instance is then returned to every caller.
	 */
	private static AuthHandler validator;
	/**
	 * Null means no callback is set.
	 */
	private static PeerVerifier fallbackPolicy;

	private RequestDefaults()
	{
	}

	/** The security protocol flags a new TLS client is built with. */
	public static int getDefaultFlags()
	{
		return defaultFlags;
	}

	/** Whether the server certificate is checked against its revocation list. */
	public static boolean getCheckCertificateRevocation()
	{
		return checkRevocation;
	}

	/**
	 * The certificate policy; made on first use as the default one (RetryDecider), which accepts
	 * a certificate without errors, or any certificate when a validation callback is set.
	 */
	public static synchronized AuthHandler getValidator()
	{
		// The method is synchronized on the class, so concurrent first calls create only one
		// RetryDecider.
		if (validator == null)
		{
			validator = new RetryDecider();
		}
		return validator;
	}

	/** The server certificate validation callback, or null when none is set. */
	public static PeerVerifier getFallbackPolicy()
	{
		return fallbackPolicy;
	}
}
