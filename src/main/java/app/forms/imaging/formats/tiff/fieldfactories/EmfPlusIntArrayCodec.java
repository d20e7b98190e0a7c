package app.forms.imaging.formats.tiff.fieldfactories;

import app.forms.imaging.tiff.TiffField;
import app.sdk.core.imaging.processing.ProcessorFactory;
import app.forms.tiff.values.RationalArrayValue2;

/**
 * Creates {@link RationalArrayValue2} instances for a given id.
 */

public class EmfPlusIntArrayCodec implements ProcessorFactory
{
	/**
	 * A new RationalArrayValue2 is created for each call, bound to the given id and never shared.
	 */
	@Override
	public TiffField forId(final int id)
	{
		return new RationalArrayValue2(id);
	}
}
