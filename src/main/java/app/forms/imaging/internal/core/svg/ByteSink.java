/*
 * Adds nothing to InheritedAttrs, so it carries those seven common attribute names.
 */
package app.forms.imaging.internal.core.svg;

public class ByteSink extends InheritedAttrs
{
}
