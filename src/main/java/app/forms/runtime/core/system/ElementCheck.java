/*
 * Static null-guarded check that defers the answer to the ParameterInfo's appliesTo.
 */
package app.forms.runtime.core.system;

import app.forms.runtime.clr.system.reflection.ParameterInfo;

public abstract class ElementCheck
{
	public static boolean contains( ParameterInfo self, BasicRasterizer paramType)
	{
		if (self == null)
			throw new ArgumentNullException( "element");
		// The second argument is always true here.
		return self.appliesTo(paramType, true);
	}
}
