package lib.core.internal.runtime.security.impl.protocol;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators.CertificateInfo;
import app.forms.dotnet.runtime.system.crypto.AsymmetricAlgorithm;

/**
 * A client certificate that carries its private key (the .NET X509Certificate2 with its
 * PrivateKey); DefaultSessionLookup hands the key to the handshake when the server asks the
 * client to prove it owns the certificate. A plain CertificateInfo has no key.
 */
public class KeyedCertificate extends CertificateInfo
{
	private final AsymmetricAlgorithm key;

	/**
	 * The key has to belong to this certificate, or the server cannot check the proof of
	 * ownership. The encoded bytes are handed to CertificateInfo as they are.
	 */
	public KeyedCertificate(byte[] encoded, AsymmetricAlgorithm key)
	{
		super(encoded);
		this.key = key;
	}

	/** The private key of the certificate. */
	public AsymmetricAlgorithm getKey()
	{
		return key;
	}
}
