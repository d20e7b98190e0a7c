/*
 * Identifier value passed along with results to ResultHandler.handleResult.
 */
package app.forms.imaging.core;

import app.forms.common.runtime.interop.system.core.ConvertibleValue;

public final class FlagKey extends ConvertibleValue
{
	public FlagKey(String name)
	{
		super();
	}
}
