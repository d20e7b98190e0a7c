/*
 * Byte cipher with a 16-bit running key, seeded with 55665 for mode 0 or 4330 for mode 1; any
 * other mode leaves the key at zero. Encrypt and decrypt update the key from the plain byte, so
 * decrypt undoes encrypt only from the same starting state.
 */
package app.forms.fonts.core;

final class Type1Cipher
{
	private int state;

	public Type1Cipher(int mode)
	{
		switch (mode)
		{
		case 0:
			state = 55665;
			break;

		case 1:
			state = 4330;
			break;

		}
	}

	public final byte encrypt(byte plain)
	{
	    int key;
	    int r2 = state;
	    key = plain & 0xFF;

	    // With mode 0 and a plain byte of 0, the output is 0xD9 (55665 >> 8) and the key becomes
	    // 56284. The int product overflows here, but only its low 16 bits are kept.
	    state = ((key + r2) * 52845 + 22719) & 0x0000FFFF;

	    return (byte)( ((byte)(r2 >> 8)) & 0xFF ^ key);
	}

	public final byte decrypt(byte ciphered)
	{
		byte key;

		int r2 = state;

		key = (byte)((ciphered & 0xFF) ^ (((byte)(r2 >> 8)) & 0xFF));

		state = (((key & 0xFF) + r2) * 52845 + 22719) & 0x0000FFFF;

		return key;
	}
}
