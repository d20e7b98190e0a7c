/*
 * Reuses BaselineAttrs as is, so its list has the two baseline names.
 */
package app.forms.imaging.internal.core.svg;

public class ColorAttrs extends BaselineAttrs
{
}
