package app.forms.imaging.formats.tiff.fieldfactories;

import app.forms.imaging.tiff.TiffField;
import app.sdk.core.imaging.processing.ProcessorFactory;
import app.forms.tiff.values.SByteArrayValue;

/**
 * Creates {@link SByteArrayValue} instances for a given id.
 */

public class DecimalConverter implements ProcessorFactory
{
	/**
	 * A new SByteArrayValue is created for each call, bound to the given id and never shared.
	 */
	@Override
	public TiffField forId(final int id)
	{
		return new SByteArrayValue(id);
	}
}
