package app.forms.dotnet.runtime.system.util;

import java.security.SecureRandom;

/**
 * Makes the random keys and initialization vectors of the symmetric ciphers and keyed hashes.
 */
public final class AnimationRenderer
{
	private static final SecureRandom RANDOM = new SecureRandom();

	private AnimationRenderer()
	{
	}

	/** size fresh random bytes from a cryptographically strong generator. */
	public static byte[] nextBytes(int size)
	{
		byte[] bytes = new byte[size];
		RANDOM.nextBytes(bytes);
		return bytes;
	}
}
