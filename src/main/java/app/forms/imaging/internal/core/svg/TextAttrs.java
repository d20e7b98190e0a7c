package app.forms.imaging.internal.core.svg;

/**
 * Adds nothing to DctTransform, so it shares that class's attribute list.
 */
public class TextAttrs extends DctTransform
{
}
