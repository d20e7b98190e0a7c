/*
 * Composite that builds its context by reflection. The given class's public constructor taking two
 * ColorModels and RenderingHints is looked up once and is then invoked on each createContext call.
 */
package app.forms.graphics.metafile;

import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.lang.reflect.Constructor;

final class ReflectiveComposite
implements Composite
{

	private static final Class[] ARG_TYPES = new Class[]
	{
		ColorModel.class,
		ColorModel.class,
		RenderingHints.class
	};

	private Constructor constructor;

	ReflectiveComposite(final Class aComposite)
	{
		super();
		try
		{
			this.constructor = aComposite.getConstructor(ARG_TYPES);
		}
		catch (NoSuchMethodException skip)
		{
		}
	}

	@Override
	public CompositeContext createContext(
		final ColorModel srcColorModel,
		final ColorModel dstColorModel, final RenderingHints hints
	)
	{
		try
		{
			return (CompositeContext) this.constructor.newInstance(
				new Object[] { srcColorModel, dstColorModel, hints });
		}
		catch (Exception e)
		{
			return null;
		}
	}

}
