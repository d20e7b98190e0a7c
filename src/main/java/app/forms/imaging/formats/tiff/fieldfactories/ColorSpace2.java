package app.forms.imaging.formats.tiff.fieldfactories;

import app.forms.imaging.tiff.TiffField;
import app.sdk.core.imaging.processing.ProcessorFactory;
import app.forms.tiff.values.DoubleArrayValue;

/**
 * Creates {@link DoubleArrayValue} instances for a given id.
 */

public class ColorSpace2 implements ProcessorFactory
{
	/**
	 * A new DoubleArrayValue is created for each call, bound to the given id and never shared.
	 */
	@Override
	public TiffField forId(final int id)
	{
		return new DoubleArrayValue(id);
	}
}
