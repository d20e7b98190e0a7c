/*
 * Marks a plain effect; the constructor accepts only a gradient stop with color count 0 and throws
 * LoadException for any other count.
 */
package app.forms.imaging.effects;

import app.forms.core.exceptions.LoadException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects.GradientStop;

public final class PlainEffect implements ResourceEffect
{
	PlainEffect(GradientStop resource)
	{
		if (resource.getColorCount() != 0)
		{
			throw new LoadException("Resource you have specified for effect creation is incorrect");
		}
	}
}
