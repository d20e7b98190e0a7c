package app.forms.imaging.drawing;

final class ColorConverterHolder extends app.forms.imaging.core.NamedItemList<app.forms.imaging.drawing.Point2>
{
	/**
	 * The constructor.
	 */
	ColorConverterHolder()
	{
		// The visitor is bound to this list instance when it is constructed.
		visitor = new CompositeVisitor(this);
	}
}
