package app.forms.imaging.core;

import app.forms.imaging.internal.system.lang.ConvertibleValue;

public final class FlagKey extends ConvertibleValue
{
	/**
	 * The name argument is not stored.
	 */
	public FlagKey(String name)
	{
		super();
	}
}
