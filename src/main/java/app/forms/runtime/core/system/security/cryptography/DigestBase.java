/*
 * Computes an HMAC step by step on top of one MessageDigest, which serves for both the inner and
 * the outer hash. setHashName must come first, because it creates the digest that update, digest
 * and blockSize all use. The inner pad is fed lazily on the first update, or in digest for an
 * empty message. digest then runs the outer hash and clears the started flag, so the same key can
 * sign the next message.
 */
package app.forms.runtime.core.system.security.cryptography;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Base of the keyed hashes (HMAC, RFC 2104) over a named hash: a subclass names the hash with
 * setHashName, gives its size in bits in digestSize and its key with setKey. The result of a run
 * is H((K ^ opad) || H((K ^ ipad) || message)), with the key hashed first when it is longer than
 * the hash's block (64 bytes, or 128 for SHA-384 and SHA-512).
 */
public abstract class DigestBase extends CipherTransform
{
	private static final int BLOCK_SIZE = 64;
	/** Size of the hash in bits. */
	protected int digestSize;
	private String hashName;
	private MessageDigest inner;
	private byte[] key = new byte[0];
	private boolean started;

	protected DigestBase()
	{
	}

	public String getHashName()
	{
		return hashName;
	}

	/** Names the hash: "MD5", "SHA1", "SHA256" and the other names MessageDigest knows. */
	public void setHashName(String name)
	{
		// "sha256" becomes "SHA-256" and "SHA1" becomes "SHA-1", while names already hyphenated
		// and others such as "MD5" pass unchanged. If the lookup fails, hashName keeps its old
		// value.
		String javaName = name.toUpperCase();
		if (javaName.startsWith("SHA") && !javaName.startsWith("SHA-"))
		{
			javaName = "SHA-" + javaName.substring(3);
		}
		try
		{
			inner = MessageDigest.getInstance(javaName);
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new CryptoException2("Unknown hash algorithm: " + name);
		}
		hashName = name;
		reset();
	}

	public byte[] getKey()
	{
		return key.clone();
	}

	public void setKey(byte[] value)
	{
		if (value == null)
		{
			throw new NullPointerException("value");
		}
		byte[] k = value.clone();
		// A long key is shortened by hashing only when a hash is already named; a key set before
		// setHashName is kept as given.
		if (inner != null && k.length > blockSize())
		{
			k = inner.digest(k);
		}
		key = k;
		reset();
	}

	private int blockSize()
	{
		String a = inner.getAlgorithm();
		return a.startsWith("SHA-384") || a.startsWith("SHA-512") ? 128 : BLOCK_SIZE;
	}

	private byte[] pad(int b)
	{
		int size = blockSize();
		byte[] p = new byte[size];
		for (int i = 0; i < size; i++)
		{
			// The key is zero-extended to the block size and XORed with 0x36 for the inner pad or
			// 0x5c for the outer pad.
			p[i] = (byte) ((i < key.length ? key[i] : 0) ^ b);
		}
		return p;
	}

	@Override
	public void update(byte[] input, int offset, int count)
	{
		if (!started)
		{
			inner.update(pad(0x36));
			started = true;
		}
		inner.update(input, offset, count);
	}

	@Override
	public byte[] digest()
	{
		if (!started)
		{
			inner.update(pad(0x36));
		}
		// MessageDigest.digest resets the digest, so it is free for the outer hash at once.
		byte[] innerHash = inner.digest();
		inner.update(pad(0x5c));
		inner.update(innerHash);
		hashValue = inner.digest();
		hashSizeValue = digestSize;
		started = false;
		return hashValue.clone();
	}

	@Override
	public void reset()
	{
		if (inner != null)
		{
			inner.reset();
		}
		started = false;
	}
}
