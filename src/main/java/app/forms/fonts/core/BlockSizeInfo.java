package app.forms.fonts.core;

final class BlockSizeInfo
{
	public int lastBase;
	public int matchBase;
	public int posBase;
	public int dictLevel = 1;
	public int stateBase;
	private int dictSize;

	/**
	 * For size 100 the levels give 8, 64 and 512, so dictLevel is 3, stateBase is 280, posBase
	 * 281, matchBase 282 and lastBase 283.
	 */
	public BlockSizeInfo(int size)
	{
		int level = 1;

		// Raise the level until 8^level covers the requested size
		while ((dictSize = ((1 << 3 * level) + 1) - 1) < size)
			dictLevel = ++level;

		// The four bases are consecutive, starting after 256 plus 8 for each level.
		lastBase = (matchBase = (posBase = ((stateBase = 256 + 8 * dictLevel) + 1)) + 1) + 1;
	}
}
