/*
 * Declares one abstract operation, visit, which subclasses implement to process an image object
 * with a PixelCallback.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.TimeSpanFormatter;

public abstract class ImageProcessor extends TimeSpanFormatter
{
	//~ Methods ----------------------------------------------------------------------------------------------------------------------------

	public abstract void visit(Object image, PixelCallback processor);
}
