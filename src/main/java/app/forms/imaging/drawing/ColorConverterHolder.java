/*
 * Constructing this holder stores a new CompositeVisitor built around it in the static
 * EncodingStream.sharedCounter field.
 */
package app.forms.imaging.drawing;

final class ColorConverterHolder extends app.forms.imaging.core.NamedItemList<imaging.sdk.core.framework.internal.shared.processing.LongBlockProcessor>
{
	/**
	 * The constructor.
	 */
	ColorConverterHolder()
	{
		EncodingStream.sharedCounter = new CompositeVisitor(this);
	}
}
