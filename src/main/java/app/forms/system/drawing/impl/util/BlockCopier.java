/*
 * Returns a Collation by delegating straight to ListFactory.create, adding no state or checks of
 * its own.
 */
package app.forms.system.drawing.impl.util;

import app.forms.core.internal.system.specialized.ListFactory;
import lib.runtime.core.internal.compat.system.collections.Collation;

public final class BlockCopier
{
	public static Collation create()
	{
		return ListFactory.create();
	}
}
