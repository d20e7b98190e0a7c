package app.forms.imaging.internal.core.svg;

/**
 * Adds nothing to AttributeHolderBase, so it shares that class's attribute list.
 */
public class TextAttrs extends AttributeHolderBase
{
}
