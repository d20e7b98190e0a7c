/*
 * Rendering-hint key identified by an int; it accepts any value and ignores the label.
 */
package app.forms.graphics.metafile;

import java.awt.RenderingHints;

final class HintKey extends RenderingHints.Key
{

	HintKey(final int key, final String label)
	{
		// The JDK rejects a second key of this class with the same int.
		super(key);
	}

	@Override
	public boolean isCompatibleValue(final Object value)
	{
		return true;
	}

}
