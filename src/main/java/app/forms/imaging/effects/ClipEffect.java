package app.forms.imaging.effects;

import app.forms.core.exceptions.LoadException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects.GradientStop;

public final class ClipEffect implements ResourceEffect
{
	/**
	 * Accepts only a resource with color count 7; any other count throws LoadException.
	 */
	ClipEffect(GradientStop resource)
	{
		if (resource.getColorCount() != 7)
		{
			throw new LoadException("Resource you have specified for effect creation is incorrect");
		}
	}
}
