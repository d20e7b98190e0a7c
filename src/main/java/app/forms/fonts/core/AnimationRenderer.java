/*
 * A resizable list of Pair entries that only code in this package can construct.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

public class AnimationRenderer extends ResizableList<Pair>
{
	AnimationRenderer()
	{
		super();
	}
}
