/*
 * Abstract base for digest algorithms whose constructor sets a default hash size of 128, with
 * static factories that resolve a name through CipherTransform.getInstance and substitute an
 * UnsupportedDigest when that lookup returns null.
 */
package app.forms.core.common.security.crypto.pkcs.impl;

/**
 * Digest algorithm
 */
public abstract class DigestAlgorithm extends app.forms.runtime.core.system.security.cryptography.CipherTransform
{
	protected DigestAlgorithm()
	{
		hashSizeValue = 128; //default
	}

	/**
		Default digest algorithm
	*/
	public static DigestAlgorithm getDefault()
    {
        return getInstance("MD2");
    }

	/**
	* Get digest algorithm instance
	*/
	public static DigestAlgorithm getInstance(String alg)
	{
            Object produce = app.forms.runtime.core.system.security.cryptography.CipherTransform.getInstance(alg);
            if (produce == null)
		{
			return new UnsupportedDigest();
		}
                // The cast throws ClassCastException if the name resolves to a transform that is
                // not a DigestAlgorithm.
                return (DigestAlgorithm)produce;
	}
}
