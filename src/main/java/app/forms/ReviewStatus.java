/*
 * Annotation built from a string node and its parent destination, with a fixed index of eight
 * status names.
 */
package app.forms;

import app.forms.core.util.base.StringIndex;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

public final class ReviewStatus extends OpacityAnnotation
{
	ReviewStatus(PdfStringObject node, PdfDestination parent)
	{
		super(node, parent);
	}
	private static final StringIndex STATUS_NAMES = new StringIndex("Marked", "Review", "Unmarked", "Accepted", "Rejected", "Cancelled", "Completed", "None");
}
