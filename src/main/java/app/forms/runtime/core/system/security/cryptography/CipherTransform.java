package app.forms.runtime.core.system.security.cryptography;

import java.nio.charset.StandardCharsets;

/**
 * Base of the hash algorithms (the port's HashAlgorithm). A subclass hashes the bytes given to
 * update, gives the finished hash from digest and starts over in reset. Blocks can also go in
 * through processBytes, which passes them on as a transform in a chain; doFinal ends the run,
 * keeps the hash (getOutput) and readies the algorithm for the next run.
 */
public abstract class CipherTransform
{
	/** 0 before any block of the current run, 1 while a run is under way. */
	protected int state;
	/** Size of the hash in bits. */
	protected int hashSizeValue;
	/** The hash of the last finished run. */
	protected byte[] hashValue;
	/**
	 * Once set, every method that calls checkOpen throws.
	 */
	private boolean disposed;

	protected CipherTransform()
	{
	}

	/**
	 * The algorithm registered under the name ("MD5", "SHA1", "SHA-256"...), or null when none is.
	 */
	public static CipherTransform getInstance(String name)
	{
		return (CipherTransform) CryptoRegistry.createFromName(name);
	}

	/** Hashes count bytes of input from offset on. */
	public abstract void update(byte[] input, int offset, int count);

	/** Finishes the hash of the bytes given so far and gives it. */
	public abstract byte[] digest();

	/** Starts a new run. */
	public abstract void reset();

	/**
	 * Hashes one block and copies it to output (when output is given and is not the same place),
	 * as a transform in a chain does.
	 *
	 * @return count
	 */
	public int processBytes(byte[] input, int offset, int count, byte[] output, int outputOffset)
	{
		checkOpen();
		// The run counts as under way from here, so getOutput throws until doFinal ends it.
		state = 1;
		update(input, offset, count);
		// Output that is the same array and offset as the input already holds the bytes, so no
		// copy is made.
		if (output != null && (input != output || offset != outputOffset))
		{
			System.arraycopy(input, offset, output, outputOffset, count);
		}
		return count;
	}

	/** Hashes the last bytes, ends the run and gives its hash. */
	public byte[] doFinal(byte[] input, int offset, int count)
	{
		checkOpen();
		update(input, offset, count);
		// The hash is kept before reset, and state returns to 0, so getOutput stays valid until
		// the next block.
		hashValue = digest();
		state = 0;
		reset();
		// A copy, so callers cannot change the kept hash.
		return hashValue.clone();
	}

	/** Ends the run and gives its hash. */
	public byte[] doFinal()
	{
		return doFinal(new byte[0], 0, 0);
	}

	/** The hash of the whole buffer, in a run of its own. */
	public byte[] transform(byte[] buffer)
	{
		return doFinal(buffer, 0, buffer.length);
	}

	/** The hash of the last finished run. */
	public byte[] getOutput()
	{
		checkOpen();
		// Valid only between runs, and only after at least one finished run.
		if (state != 0 || hashValue == null)
		{
			throw new CryptoException2("Hash not valid for use in specified state.");
		}
		return hashValue.clone();
	}

	/** The hash of the UTF-8 bytes of the text, in a run of its own. */
	public byte[] encodeString(String text)
	{
		return transform(text.getBytes(StandardCharsets.UTF_8));
	}

	/** Size of the hash in bits. */
	public int getBitSize()
	{
		return hashSizeValue;
	}

	/**
	 * Size in bits of the blocks the algorithm hashes: 1024 for the 384- and 512-bit SHA-2 hashes,
	 * 512 for the others (MD5, SHA-1, SHA-256...).
	 */
	public int getBlockBits()
	{
		return hashSizeValue > 256 ? 1024 : 512;
	}

	public int getState()
	{
		return state;
	}

	/** Clears what the algorithm holds; subclasses with key material clear theirs too. */
	protected void clearKeyMaterial(boolean disposing)
	{
		if (hashValue != null)
		{
			java.util.Arrays.fill(hashValue, (byte) 0);
			hashValue = null;
		}
	}

	public void dispose()
	{
		// Key material is cleared before the flag is set; afterwards every checked call throws.
		clearKeyMaterial(true);
		disposed = true;
	}

	private void checkOpen()
	{
		if (disposed)
		{
			throw new IllegalStateException("The hash algorithm has been disposed.");
		}
	}
}
