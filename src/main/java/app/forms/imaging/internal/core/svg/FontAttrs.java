/*
 * Declares no members of its own; all its behavior comes from BlockCodec.
 */
package app.forms.imaging.internal.core.svg;

public class FontAttrs extends BlockCodec
{
}
