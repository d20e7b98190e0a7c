/*
 * Holds the shared state for parsing a font. It keeps one FontTableState for each of names, subrs,
 * charStrings, otherSubrs, glyphNames, hints and flexes, plus an encoding pair, a byte decoder,
 * blend state and metrics. Every object is created before the constructor finishes and is never
 * reassigned, so no getter returns null.
 */
package app.forms.fonts.core;

final class ParseContext
{
	private IntPair encoding;

	/** The Name INDEX of the font set, where its font names stand. */
	public final FontTableState getNames()
	{
		return names;
	}

	/**
	 * Names is created at its declaration rather than in the constructor; field initializers run
	 * before the constructor body, so it is ready as well.
	 */
	private FontTableState names = new FontTableState();

	public final FontTableState getSubrs()
	{
		return subrs;
	}

	private FontTableState subrs;
	public final IntPair getEncoding()
	{
		return encoding;
	}
	private ByteLookup decoder;

	public final ByteLookup getDecoder()
	{
		return decoder;
	}

	public final FontTableState getCharStrings()
	{
		return charStrings;
	}

	private FontTableState charStrings;

	public final FontTableState getOtherSubrs()
	{
		return otherSubrs;
	}

	private FontTableState otherSubrs;

	public final FontTableState getGlyphNames()
	{
		return glyphNames;
	}

	private FontTableState glyphNames;

	public final FontTableState getHints()
	{
		return hints;
	}

	private FontTableState hints;

	public final IntArrayPair getBlendState()
	{
		return blendState;
	}

	private IntArrayPair blendState;

	public final FontTableState getFlexes()
	{
		return flexes;
	}

	private FontTableState flexes;

	public final Metrics getMetrics()
	{
		return metrics;
	}

	private Metrics metrics;

	public ParseContext()
	{
		encoding = new IntPair();
		// The decoder starts with mode 0 and null data, so setData must come before any byteAt
		// lookup.
		decoder = new ByteLookup();
		subrs = new FontTableState();
		charStrings = new FontTableState();
		otherSubrs = new FontTableState();
		glyphNames = new FontTableState();
		flexes = new FontTableState();
		hints = new FontTableState();
		blendState = new IntArrayPair();
		metrics = new Metrics();
	}
}
