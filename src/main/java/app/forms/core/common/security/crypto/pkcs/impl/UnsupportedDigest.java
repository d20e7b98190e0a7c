package app.forms.core.common.security.crypto.pkcs.impl;

import app.forms.runtime.core.system.security.cryptography.CryptoException2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The MD2 digest (RFC 1319, 128 bits) on java.security.MessageDigest, for when no MD2 is
 * registered under the name asked for.
 */
public class UnsupportedDigest extends DigestAlgorithm
{
	private final MessageDigest digest;

	public UnsupportedDigest()
	{
		try
		{
			// Throws CryptoException2 at construction when no provider offers MD2.
			digest = MessageDigest.getInstance("MD2");
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new CryptoException2("MD2 is not available", e);
		}
	}

	@Override
	public void update(byte[] input, int offset, int count)
	{
		digest.update(input, offset, count);
	}

	@Override
	public byte[] digest()
	{
		// MessageDigest.digest() also resets, so the next update starts a new hash.
		return digest.digest();
	}

	@Override
	public void reset()
	{
		digest.reset();
	}
}
