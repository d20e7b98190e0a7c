package app.forms.imaging.effects;

import app.forms.core.collections.ResizableList;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.callbacks.FrameListener;
import app.forms.imaging.document.DocumentResource;
import app.forms.imaging.document.LayerDocument;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.internal.core.events.AuthParams;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.imaging.internal.core.resources.EffectResource;
import app.forms.imaging.internal.core.resources.EffectType;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.ValueHandler;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.util.Enums;
import app.forms.imaging.util.ListenerList;

/**
 * Builds effect objects from a document's effect resources.
 */
public final class EffectFactory
{
	public final ListenerList<ValueHandler<AuthParams>> listeners = new FactoryHolder(this);

	private LayerDocument source;

	private DocumentResource resource;

	private EffectFactory(LayerDocument doc, DocumentResource resource)
	{
		this.bind(doc, resource);
	}

	public static EffectFactory create(LayerDocument doc, DocumentResource resource)
	{
		EffectFactory returnResult = new EffectFactory(doc, resource);
		return returnResult;
	}

	/**
	 * Work is redone only when the document or the resource reference changes; calling again with
	 * the same pair does nothing.
	 */
	public final void bind(LayerDocument source, DocumentResource resource)
	{
		if (source != this.source || resource != this.resource)
		{
			this.source = source;
			this.resource = resource;
			// A null document clears the binding and builds no effects.
			if (source != null)
			{
				ResizableList<EffectResource> effectResources = source.getEffects();
				ResizableList<FrameListener> effects = new ResizableList<FrameListener>();
				ResizableList.Enumerator<EffectResource> resEnum = effectResources.enumerator();
				try
				{
					while (resEnum.hasNext())
					{
						EffectResource item = resEnum.next();
						try
						{
							FrameListener createdEffect;
							// The color count picks the effect type, and each constructor checks
							// the count again.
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

								// Unknown counts throw here, but the catch below swallows the
								// exception, so such resources are skipped.
								default:
									throw new NotSupportedException(
										StringUtils2.concatObjects("Creating of ",
										Enums.toFlagString(EffectType.class, item.getColorCount()),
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
					// The enumerator is disposed only when it implements Disposable, and the
					// finally block runs even if the loop throws.
					if (Conversions.isInstance(resEnum, Disposable2.class))
					{
						resEnum.dispose();
					}
				}
				FrameListener[] temp2 = new FrameListener[] {};
				effects.toArray(temp2);
			}

		}
	}
}
