/*
 * Holds a DSA key: a prime P, a 160-bit subgroup order Q, a generator G, a private X and a public
 * Y, either imported through initialize or generated on demand. exportKeyParameters calls
 * generateParameters when nothing is loaded. That method searches SHA-1-derived seeds for Q and P,
 * then picks G, X and Y = G^X mod P. verifySignature checks a 40-byte r||s signature over a
 * 20-byte hash against Y. The initialized flag gates verification and export, and the disposed
 * flag set by clearKeyMaterial makes initialize, verification and export throw.
 */
package app.forms.core.common.security.crypto.pkcs.impl;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.ObjectDisposedException;
import app.forms.runtime.core.system.EmptyHolder;
import app.forms.runtime.core.system.TimeSpanFormatter;
import app.forms.runtime.core.system.security.cryptography.CipherTransform;
import app.forms.runtime.core.system.security.cryptography.KeyGenParams;
import app.forms.runtime.core.system.security.cryptography.RandomNumberGen;
import app.forms.common.runtime.interop.system.core.StringUtils2;

import java.math.BigInteger;

public class DsaKeyPair extends app.forms.runtime.core.system.security.cryptography.KeyFactoryEngine
{
	private BigInteger seed;
	private RandomNumberGen random;
	private BigInteger prime;
	private BigInteger privateKey;
	CompletionHandler completionHandler;
	/**
	 * Holds the number of P candidates tried for the accepted Q, or the counter supplied on
	 * import.
	 */
	private int counter;
	private BigInteger publicKey;
	private BigInteger generator;
	/**
	 * Set only when initialize computes the cofactor itself, so exportKeyParameters then leaves
	 * the cofactor out.
	 */
	private boolean cofactorDerived;
	private BigInteger subgroupOrder;
	private BigInteger cofactor;
	private boolean initialized = false;
	private boolean disposed = false;
	public final app.forms.core.util.base.ItemList <CompletionHandler> completion = new CompletionList (this);

	public DsaKeyPair (int keysize)
	{
		keySizeValue = keysize;
		legalKeySizes = new app.forms.runtime.core.system.security.cryptography.DivideByZeroException[1];
		legalKeySizes[0] = new app.forms.runtime.core.system.security.cryptography.DivideByZeroException (512, 1024, 64);
	}

	/**
	 * Writes seed + addend into input as a 20-byte big-endian number, carrying from the last byte
	 * upward; a carry out of byte 0 is dropped, so the sum wraps mod 2^160. Example: a seed ending
	 * 0x00 0xFF with addend 1 gives an ending of 0x01 0x00. Both arrays need at least 20 bytes.
	 */
	private static void addBytes (byte[] input, byte[] seed, int addend)
	{
		long acc = ((long) ((0xFF & seed[19]) & 0xFF) + addend) & 0xFFFFFFFFL;
		input[19] = (byte) acc;

		for (int i = 18; i >= 0; --i)
		{
			acc = ((acc >> 8) & 0xFFFFFFFFL) + (0xFF & seed[i] & 0xFF & 0xFFFFFFFFL);
			input[i] = (byte) acc;
		}
	}

	private void generateParameters ()
	{
		// This key size is the bit length of P.
		int pbits = super.getKeySize();
		int qbits = 160;
		byte[] a = new byte[20];
		byte[] t = new byte[20];
		byte[] buffer1 = new byte[20];
		byte[] buffer2 = new byte[20];
		byte[] tmp;
		CipherTransform gethash = new app.forms.runtime.core.system.security.cryptography.Sha1Transform();
		// Counts the full 20-byte SHA-1 blocks that fill P below its top block. For 1024 bits, n =
		// 1023 / 160 = 6 and remaining = 128 bytes.
		int n = (pbits - 1) / (8 * buffer1.length);
		int remaining = pbits / 8;
		byte[] buffer3 = new byte[remaining];
		boolean found = false;

		while (! found)
		{
			// find Q first
			for (;;)
			{
				if (random == null)
					random = RandomNumberGen.create();

				// The 20 random bytes in a are the seed that the rest of the search is derived
				// from.
				random.fillBytes (a);
				tmp = gethash.transform (a);
				ArrayBase.copyRange (ArrayBase.asArray (a), 0, ArrayBase.asArray (t), 0, a.length);
				// t becomes seed + 1 and is then hashed, giving the second hash that is XORed with
				// hash(seed) below.
				addBytes (t, a, 1);
				t = gethash.transform (t);

				// Q = hash (seed) xor hash (seed + 1), with the top and bottom bits set
				for (int i = 0; i != buffer2.length; ++i)
				{
					buffer2[i] = (byte) (t[i] ^ tmp[i]);
				}

				// Setting the top bit fixes Q at exactly 160 bits, and setting the low bit makes
				// it odd.
				buffer2[0] |= (byte) 0x80;
				buffer2[19] |= (byte) 0x01;
				subgroupOrder = BigIntMath.fromUnsignedBytes (buffer2);

				if (subgroupOrder.isProbablePrime (100))
					break;
			}

			// If all 4096 candidates fail, the outer loop draws a fresh seed and Q.
			counter = 0;

			// now try to find P
			int offset = 2;
			for (; counter < 4096; ++counter)
			{
				int iter = 0;

				for (int k = 0; k < n; k++)
				{
					// Each block hashes seed + offset + k. With n = 6 and 128 bytes, the blocks
					// land at indexes 108, 88, 68, 48, 28 and 8.
					addBytes (tmp, a, offset + iter);
					tmp = gethash.transform (tmp);
					ArrayBase.copyRange (ArrayBase.asArray (tmp), 0, ArrayBase.asArray (buffer3), buffer3.length - (iter + 1) * tmp.length, tmp.length);
					++iter;
				}

				addBytes (tmp, a, offset + iter);
				tmp = gethash.transform (tmp);
				// The last hash fills only the leftover top bytes: 128 - 6 * 20 = 8 bytes, taken
				// from the tail of the hash at index 12 and placed at index 0.
				ArrayBase.copyRange (ArrayBase.asArray (tmp), tmp.length - (remaining - iter * tmp.length), ArrayBase.asArray (buffer3), 0, remaining - iter * tmp.length);
				// set the top bit so the candidate has the full length
				buffer3[0] |= (byte) 0x80;

				BigInteger p = BigIntMath.fromUnsignedBytes (buffer3);

				// prime = p - ((p mod 2q) - 1), so that prime - 1 is a multiple of 2q
				prime = BigIntMath.subtract (p, BigIntMath.subtract (BigIntMath.mod (p, BigIntMath.multiplyByLong (subgroupOrder, 2)), BigIntMath.fromLong (1)));

				// The subtraction can pull the candidate below 2^(pbits-1), so the top bit is
				// checked again before the primality test.
				if (prime.testBit (pbits - 1) && prime.isProbablePrime (100))
				{
					found = true;
					break;
				}

				// Moves past the n + 1 hash inputs just used, so the next candidate is built from
				// fresh ones.
				offset += n + 1;
			}
		}

		// calculate generator
		BigInteger e = BigIntMath.divide (BigIntMath.subtract (prime, BigIntMath.fromLong (1)), subgroupOrder);

		// With e = (P - 1) / Q, h^e mod P lies in the order-Q subgroup. h is limited to the range
		// 1 < h < P - 1, and results of 1 are rejected because they do not generate the subgroup.
		for (;;)
		{
			BigInteger h = BigIntMath.randomBits (pbits);

			if (BigIntMath.isLessOrEqual (h, BigIntMath.fromLong (1)) || BigIntMath.isGreaterOrEqual (h, BigIntMath.subtract (prime, BigIntMath.fromLong (1))))
				continue;

			generator = h.modPow (e, prime);

			if (BigIntMath.isLessOrEqual (generator, BigIntMath.fromLong (1)))
				continue;

			break;
		}


		// Keeps the seed that produced the accepted Q, so it can be exported with counter.
		seed = BigIntMath.fromUnsignedBytes (a);
		
		// This has the same value as e, since generated parameters have no separate cofactor.
		cofactor = BigIntMath.divide (BigIntMath.subtract (prime, BigIntMath.fromLong (1)), subgroupOrder);

		for (;;)
		{
			// Draws 160 random bits and rejects zero and any value of Q or more, so X ends up in
			// [1, Q - 1].
			privateKey = BigIntMath.randomBits (qbits);

			if (BigIntMath.equalsInt (privateKey, 0))
				continue;

			if (!BigIntMath.isGreaterOrEqual (privateKey, subgroupOrder))
				break;
		}

		publicKey = generator.modPow (privateKey, prime);
		initialized = true;

		if (completion != null)
		{
			completionHandler.onComplete (this, null);
		}
	}

	/**
	 * Left-pads with zeros to the next multiple of 4 bytes. For example, 21 bytes gives 24 bytes
	 * with the input at index 3. An input that is already aligned is returned as the same array.
	 */
	private static byte[] padToWord (byte[] input)
	{
		int rem = input.length % 4;

		if (rem > 0)
		{
			byte[] output = new byte[input.length + 4 - rem];
			ArrayBase.copyRange (ArrayBase.asArray (input), 0, ArrayBase.asArray (output), 4 - rem, input.length);
			return output;
		}

		return input;
	}

	/**
	 * Parameters are read as unsigned big-endian bytes. P, Q and G are required, along with at
	 * least one of X and Y. When Y is absent it is computed as G^X mod P, and the earlier check
	 * guarantees X is present then. When no cofactor is given, (P - 1) / Q is used and flagged as
	 * derived. When no seed is given, the seed is set to zero, which exportKeyParameters reads as
	 * having no seed and counter to export.
	 */
	@Override
	public void initialize (KeyGenParams parameters)
	{
		if (disposed)
			throw new ObjectDisposedException (StringUtils2.getText ("Keypair was disposed"));

		byte[] p = parameters.prime;
		byte[] q = parameters.subgroupOrder;
		byte[] g = parameters.generator;

		if ((p == null) || (q == null) || (g == null))
			throw new app.forms.runtime.core.system.security.cryptography.CryptoException2 (StringUtils2.getText ("Missing mandatory DSA parameters (P, Q or G)."));

		if (parameters.privateKey == null && parameters.publicKey == null)
			throw new app.forms.runtime.core.system.security.cryptography.CryptoException2 (StringUtils2.getText ("Missing both public (Y) and private (X) keys."));

		prime = BigIntMath.fromUnsignedBytes (p);
		subgroupOrder = BigIntMath.fromUnsignedBytes (q);
		generator = BigIntMath.fromUnsignedBytes (g);
		byte[] key = parameters.privateKey;
		privateKey = (key != null) ? BigIntMath.fromUnsignedBytes (key) : null;
		key = parameters.publicKey;
		publicKey = (key != null) ? BigIntMath.fromUnsignedBytes (key) : generator.modPow (privateKey, prime);
		key = parameters.cofactor;

		if (key != null)
			cofactor = BigIntMath.fromUnsignedBytes (key);
		else
		{
			cofactor = BigIntMath.divide (BigIntMath.subtract (prime, BigIntMath.fromLong (1)), subgroupOrder);
			cofactorDerived = true;
		}

		key = parameters.seed;

		if (key != null)
		{
			seed = BigIntMath.fromUnsignedBytes (key);
			counter = parameters.counter;
		}
		else
			seed = BigIntMath.fromLong (0);

		initialized = true;
	}

	/**
	 * Until disposal the private key is always dropped, while the public values are dropped only
	 * when disposing is true. disposed is set on every call.
	 */
	@Override
	protected final void clearKeyMaterial (boolean disposing)
	{
		if (!disposed)
		{
			if (privateKey != null)
			{
				privateKey = (BigInteger.ZERO);
				privateKey = null;
			}

			if (disposing)
			{
				if (prime != null)
				{
					prime = (BigInteger.ZERO);
					prime = null;
				}

				if (subgroupOrder != null)
				{
					subgroupOrder = (BigInteger.ZERO);
					subgroupOrder = null;
				}

				if (generator != null)
				{
					generator = (BigInteger.ZERO);
					generator = null;
				}

				if (cofactor != null)
				{
					cofactor = (BigInteger.ZERO);
					cofactor = null;
				}

				if (seed != null)
				{
					seed = (BigInteger.ZERO);
					seed = null;
				}

				if (publicKey != null)
				{
					publicKey = (BigInteger.ZERO);
					publicKey = null;
				}
			}
		}

		disposed = true;
	}

	@Override
	public boolean verifySignature (byte[] rgbHash, byte[] rgbSignature)
	{
		if (disposed)
			throw new ObjectDisposedException (StringUtils2.getText ("Keypair was disposed"));

		if (rgbHash == null)
			throw new app.forms.runtime.core.system.ArgumentNullException ("rgbHash");

		if (rgbSignature == null)
			throw new app.forms.runtime.core.system.ArgumentNullException ("rgbSignature");

		// A SHA-1 digest of exactly 20 bytes is required, and the signature must be r followed by
		// s, 20 bytes each.
		if (rgbHash.length != 20)
			throw new app.forms.runtime.core.system.security.cryptography.CryptoException2 ("invalid hash length");

		if (rgbSignature.length != 20 * 2)
			throw new app.forms.runtime.core.system.security.cryptography.CryptoException2 ("invalid signature length");

		// Unlike export, verification does not generate keys, so an empty key pair reports every
		// signature as invalid.
		if (!initialized)
			return false;

		try
		{
			BigInteger m = BigIntMath.fromUnsignedBytes (rgbHash);
			byte[] rs = new byte[20];
			ArrayBase.copyRange (ArrayBase.asArray (rgbSignature),0,  ArrayBase.asArray (rs), 0, rs.length);
			BigInteger r = BigIntMath.fromUnsignedBytes (rs);
			// Reuses the rs buffer, so r has to be parsed before this copy overwrites it.
			ArrayBase.copyRange (ArrayBase.asArray (rgbSignature), rs.length, ArrayBase.asArray (rs), 0, rs.length);
			BigInteger s = BigIntMath.fromUnsignedBytes (rs);

			// check if r and s on [0,q)
			if (BigIntMath.isLess (r, BigIntMath.fromLong (0)) || BigIntMath.isLessOrEqual (subgroupOrder, r) || BigIntMath.isLess (s, BigIntMath.fromLong (0)) || BigIntMath.isLessOrEqual (subgroupOrder, s))
				return false;

			// An s of zero has no inverse, so modInverse throws, and the catch below turns that
			// into CryptoException2 rather than returning false.
			BigInteger w = s.modInverse (subgroupOrder);

			// u1 = m * w mod q
			BigInteger u1 = BigIntMath.mod (BigIntMath.multiply (m, w), subgroupOrder);

			// u2 = r * w mod q
			BigInteger u2 = BigIntMath.mod (BigIntMath.multiply (r, w), subgroupOrder);

			// ((g^u1 * y^u2) mod p) mod q
			// must equal r
			BigInteger p1 = generator.modPow (u1, prime);
			BigInteger p2 = publicKey.modPow (u2, prime);
			BigInteger p3 = BigIntMath.multiply (p1, p2);
			BigInteger p4 = BigIntMath.mod (p3, prime);
			BigInteger signatureCandidate = BigIntMath.mod (p4, subgroupOrder);
			return BigIntMath.isEqual (signatureCandidate, r);
		}
		catch (RuntimeException e)
		{
			// Every RuntimeException in the computation is reported as this one CryptoException2.
			throw new app.forms.runtime.core.system.security.cryptography.CryptoException2 ("couldn't compute signature verification");
		}
	}

	@Override
	public app.forms.runtime.core.system.security.cryptography.KeyGenParams exportKeyParameters (boolean includePrivate)
	{
		if (disposed)
			throw new ObjectDisposedException (StringUtils2.getText ("Keypair was disposed"));

		// ensure DSA key is initialized first
		if (!initialized)
		{
			// Exporting from a key pair with no loaded or generated key creates a new one first.
			generateParameters();
		}

		if (includePrivate && privateKey == null)
		{
			throw new app.forms.runtime.core.system.security.cryptography.CryptoException2 ("no private key to export");
		}

		// Each value is exported as unsigned big-endian bytes, left-padded to a multiple of 4 by
		// padToWord.
		KeyGenParams keyinfo = new KeyGenParams();
		keyinfo.prime = padToWord (BigIntMath.toUnsignedBytes (prime));
		keyinfo.subgroupOrder = padToWord (BigIntMath.toUnsignedBytes (subgroupOrder));
		keyinfo.generator = padToWord (BigIntMath.toUnsignedBytes (generator));
		keyinfo.publicKey = padToWord (BigIntMath.toUnsignedBytes (publicKey));

		if (!cofactorDerived)
			keyinfo.cofactor = padToWord (BigIntMath.toUnsignedBytes (cofactor));

		// A zero seed means none was supplied or generated, so seed and counter are left out.
		if (!BigIntMath.equalsInt (seed, 0))
		{
			keyinfo.seed = padToWord (BigIntMath.toUnsignedBytes (seed));
			keyinfo.counter = counter;
		}

		if (includePrivate)
		{
			byte[] privateKeyBytes = BigIntMath.toUnsignedBytes (privateKey);

			if (privateKeyBytes.length == 20)
				keyinfo.privateKey = padToWord (privateKeyBytes);
		}

		return keyinfo;
	}

	/**
	 * True only when the key was loaded or generated without a private value, as with an import of
	 * Y alone.
	 */
	public boolean isPublicOnly ()
	{
		return initialized && privateKey == null;
	}

	public abstract static class CompletionHandler extends TimeSpanFormatter
	{
		public abstract void onComplete (Object sender, EmptyHolder result);
	}
}
