package app.forms.imaging.effects;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.callbacks.FrameListener;
import app.forms.core.exceptions.LoadException;
import app.forms.imaging.internal.core.resources.EffectResource;

public final class PlainEffect implements FrameListener
{
	/**
	 * Accepts only a resource with color count 0, matching the factory switch; any other count
	 * throws LoadException.
	 */
	PlainEffect(EffectResource resource)
	{
		if (resource.getColorCount() != 0)
		{
			throw new LoadException("Resource you have specified for effect creation is incorrect");
		}
	}
}
