/*
 * Turns a font value into an Operation holding two of its names. Font2.create loads the font from
 * an Operation built over the qualified name. The result of getFamilyName then becomes the start
 * name and getFontName the end name, each falling back to the other when it is null.
 */
package app.forms.fonts.core;

/**
 * Reads the names of a TrueType or OpenType font (type 0): the font is loaded by its loader, and
 * the Operation returned carries the full name (name id 4) as its start name and the family
 * (name id 1) as its end name. A font that names neither gives null.
 */
final class DefaultOperationParser
{
	public DefaultOperationParser()
	{}

	/**
	 * Wraps the font in a QualifiedName and delegates to the overload below.
	 */
	public final Operation parse(AbstractFont context)
	{
		return parse(new QualifiedName(context));
	}

	/** Reads the names of the font that starts at the name's position in its value type. */
	final Operation parse(QualifiedName context)
	{
		try
		{
			Font2 font = Font2.create(new Operation(0, context));
			String fullName = font.getFamilyName();
			String family = font.getFontName();
			if (fullName == null && family == null)
				return null;
			// When only one name exists, it fills both slots.
			return new Operation(fullName != null ? fullName : family, family != null ? family : fullName, 0,
					context);
		}
		catch (FontException ex)
		{
			// FontException passes through unchanged, and any other runtime failure is wrapped, so
			// callers only need to handle the font exception types.
			throw ex;
		}
		catch (RuntimeException ex)
		{
			throw new FontFormatException2("Unexpected font parsing exception", ex);
		}
	}
}
