/*
 * Base option whose name defaults to null, so it is removed by equality.
 */
package app.forms.imaging.core;

import app.forms.common.runtime.interop.system.core.DeferredValue;

public abstract class NamedOption extends DeferredValue
{
	public String getName()
	{
		return null;
	}
}
