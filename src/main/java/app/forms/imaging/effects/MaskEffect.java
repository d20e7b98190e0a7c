package app.forms.imaging.effects;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.callbacks.FrameListener;
import app.forms.imaging.internal.core.exceptions.ResourceException;
import app.forms.imaging.internal.core.resources.EffectResource;

public final class MaskEffect implements FrameListener
{
	/**
	 * Accepts only a resource with color count 8; any other count throws ResourceException.
	 */
	MaskEffect(EffectResource resource)
	{
		if (resource.getColorCount() != 8)
		{
			throw new ResourceException("Resource you have specified for effect creation is incorrect");
		}
	}
}
