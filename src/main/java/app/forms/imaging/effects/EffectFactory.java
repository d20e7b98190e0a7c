/*
 * Builds resource effects from the gradient stops of a LayerEffects source, choosing the effect
 * class by each stop's color count. Instances come from create, whose constructor calls bind. bind
 * does work only when the source or resource reference changes; with a null source it just stores
 * both references. Each effect class rechecks its own count, so the switch cases and constructors
 * must agree.
 */
package app.forms.imaging.effects;

import app.forms.core.collections.ResizableList;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.LayerEffects;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.PattResource;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects.GradientStop;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.internal.core.events.AuthParams;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.ValueHandler;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.NamedItemList;
import java.util.Iterator;

public final class EffectFactory
{
	/**
	 * Listener list whose holder keeps a back reference to this factory.
	 */
	public final NamedItemList<ValueHandler<AuthParams>> listeners = new FactoryHolder(this);

	private LayerEffects source;

	private PattResource resource;

	private EffectFactory(LayerEffects doc, PattResource resource)
	{
		this.bind(doc, resource);
	}

	public static EffectFactory create(LayerEffects doc, PattResource resource)
	{
		return new EffectFactory(doc, resource);
	}

	public final void bind(LayerEffects source, PattResource resource)
	{
		// References are compared, not contents, so calling bind(a, r) a second time with the same
		// pair rebuilds nothing.
		if (source != this.source || resource != this.resource)
		{
			this.source = source;
			this.resource = resource;
			if (source != null)
			{
				ResizableList<ResourceEffect> effects = new ResizableList<ResourceEffect>();
				Iterator<GradientStop> resEnum = source.getEffects().iterator();
				try
				{
					while (resEnum.hasNext())
					{
						GradientStop item = resEnum.next();
						try
						{
							ResourceEffect createdEffect;
							switch (item.getColorCount())
							{
								// Plain effect
								case 0:
									createdEffect = new PlainEffect(item);
									break;

								// Fill effect
								case 5:
									createdEffect = new FillEffect(item);
									break;

								// Stroke effect
								case 6:
									createdEffect = new StrokeEffect(item);
									break;

								// Clip effect
								case 7:
									createdEffect = new ClipEffect(item);
									break;

								// Mask effect
								case 8:
									createdEffect = new MaskEffect(item);

									break;

								// Counts 1 to 4, negatives and counts above 8 land here; the catch
								// below swallows the exception, so that stop yields no effect and
								// the loop moves on.
								default:
									throw new NotSupportedException(
										StringUtils2.concatObjects("Creating of ",
										"effect " + item.getColorCount(),
										" is not supported"));
							}
							effects.addItem(createdEffect);
						}
						catch (RuntimeException e)
						{
						}
					}
				}
				finally
				{
					// Runs even when iteration throws, disposing the iterator only if it
					// implements Disposable2.
					if (Conversions.isInstance(resEnum, Disposable2.class))
					{
						((Disposable2) resEnum).dispose();
					}
				}
				ResourceEffect[] temp2 = new ResourceEffect[] {};
				effects.toArray(temp2);
			}

		}
	}
}
