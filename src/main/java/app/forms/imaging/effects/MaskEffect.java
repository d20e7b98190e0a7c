package app.forms.imaging.effects;

import app.forms.core.exceptions.LoadException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects.GradientStop;

public final class MaskEffect implements ResourceEffect
{
	/**
	 * Accepts only a resource with color count 8; any other count throws LoadException.
	 */
	MaskEffect(GradientStop resource)
	{
		if (resource.getColorCount() != 8)
		{
			throw new LoadException("Resource you have specified for effect creation is incorrect");
		}
	}
}
