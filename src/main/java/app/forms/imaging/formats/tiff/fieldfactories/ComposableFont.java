package app.forms.imaging.formats.tiff.fieldfactories;

import app.forms.imaging.tiff.TiffField;
import app.sdk.core.imaging.processing.ProcessorFactory;
import app.forms.tiff.values.UnsignedIntArrayValue;

/**
 * Creates {@link UnsignedIntArrayValue} instances for a given id.
 */

public class ComposableFont implements ProcessorFactory
{
	/**
	 * A new UnsignedIntArrayValue is created for each call, bound to the given id and never
	 * shared.
	 */
	@Override
	public TiffField forId(final int id)
	{
		return new UnsignedIntArrayValue(id);
	}
}
