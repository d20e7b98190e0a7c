package app.forms.runtime.core.system.security.cryptography;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The plain SHA-1 hash (160 bits) as a CipherTransform, on java.security.MessageDigest.
 * Sha1Digest is the keyed HMAC-SHA1.
 */
public class Sha1Transform extends CipherTransform
{
	private final MessageDigest digest;

	public Sha1Transform()
	{
		try
		{
			// Looked up here, so a missing SHA-1 fails when the object is built, not at the first
			// update.
			digest = MessageDigest.getInstance("SHA-1");
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new CryptoException2("SHA-1 is not available", e);
		}
		hashSizeValue = 160;
	}

	@Override
	public void update(byte[] input, int offset, int count)
	{
		digest.update(input, offset, count);
	}

	@Override
	public byte[] digest()
	{
		// MessageDigest.digest also resets it, so the next run starts empty.
		return digest.digest();
	}

	@Override
	public void reset()
	{
		digest.reset();
	}
}
