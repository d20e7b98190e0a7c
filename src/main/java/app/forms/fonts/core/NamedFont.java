package app.forms.fonts.core;

import java.io.InputStream;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.internal.platform.system.io.FileOps;

public class NamedFont extends AbstractFont
{
	/**
	 * Doubles as the key passed to FileOps.openFile and the value copied by copy.
	 */
	private String name;

	@SuppressWarnings("unused")
	private NamedFont()
	{
	}

	/**
	 * Instantiates a new instance of the {@link NamedFont} object.
	 *
	 * @param databaseKey the name the font is opened by.
	 */
	public NamedFont(String databaseKey)
	{
		name = databaseKey;
	}

	@Override
	protected AbstractStream getFontStream()
	{
		// Each call opens a new stream, so callers own and must close what they get.
		return FileOps.openFile(name);
	}

	/**
	 * Creates a new object that is a copy of the current instance.
	 *
	 * @return A new object that is a copy of this instance.
	 */
	@Override
	public Object copy()
	{
		return new NamedFont(name);
	}

	/**
	 * Opens a stream to the font.
	 *
	 * @return an open stream to the font.
	 */
	@Override
	public InputStream openStream()
	{
		return AbstractStream.toInputStream(getFontStream());
	}

	/**
	 * Gets the font source.
	 */
	final AbstractStream getSource()
	{
		// Opens a new stream on every call, like getFontStream.
		return getFontStream();
	}

	/**
	 * The name of the font.
	 */
	public String getName()
	{
		return name;
	}
}
