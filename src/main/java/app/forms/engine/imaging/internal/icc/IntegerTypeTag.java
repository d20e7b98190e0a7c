/*
 * Registers its class with BitFlags when it loads, so TagEntry.toString can name integer tag
 * signatures.
 */
package app.forms.engine.imaging.internal.icc;

import app.forms.imaging.core.BitFlags;

public final class IntegerTypeTag extends BitFlags
{
	private IntegerTypeTag()
	{
	}

	static
	{
		BitFlags.register(new DictInitializer(IntegerTypeTag.class, Integer.class));
	}
}
